package com.game.sdk.reconstract.manager;

import com.game.sdk.reconstract.model.GameUserInfo;
import com.game.sdk.reconstract.utils.Thinking;

import java.util.Map;

/**
 * Reports the game's role data and the play-time heartbeat, and keeps the role last reported.
 */
public class GameInfoManager {

    private static GameUserInfo gameUserInfo;

    /**
     * One heartbeat: foreground is "1" in front and "0" in the background, time the seconds since
     * the last beat.
     */
    public static void heartLink(String foreground, int time) {
        Map<String, String> params = roleParams("game.heartbeat");
        params.put("is_foreground", foreground);
        // A beat 60 seconds after the previous one sends time=60.
        params.put("time", String.valueOf(time));
        UserCenterManager.send(params);
    }

    /**
     * type "1" reports a created role, "2" the end of the beginner guide.
     */
    public static void creatRoleOrbeginnerGuide(String type) {
        Map<String, String> params = roleParams("game.role_event");
        params.put("type", type);
        UserCenterManager.send(params);
    }

    /**
     * Keeps the role as the current one (for analytics) and reports it.
     */
    public static void doUpdateRole(String level, String roleName, String serverId, String roleId) {
        GameUserInfo info = new GameUserInfo();
        info.setRoleId(roleId);
        info.setRoleName(roleName);
        info.setServerId(serverId);
        // Stored before the report, so roleParams below already sends the new server, role id and
        // name.
        gameUserInfo = info;
        // Runs after the role is stored, so analytics picks up the new role.
        Thinking.updateSuperProperties();
        Map<String, String> params = roleParams("game.update_role");
        params.put("level", level);
        UserCenterManager.send(params);
    }

    /**
     * The role last reported, or null.
     */
    public static GameUserInfo getGameUserInfo() {
        return gameUserInfo;
    }

    public static void clearTempGameUserInfo() {
        gameUserInfo = null;
    }

    private static Map<String, String> roleParams(String action) {
        Map<String, String> params = UserCenterManager.params(action);
        // Before any role is reported, the role fields are left out rather than sent empty.
        if (gameUserInfo != null) {
            params.put("server_id", gameUserInfo.getServerId());
            params.put("role_id", gameUserInfo.getRoleId());
            params.put("role_name", gameUserInfo.getRoleName());
        }
        return params;
    }
}
