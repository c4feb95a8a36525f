/*
 * Two static helpers turn a JSON string into an instance of the given class, one with fastjson's
 * JSON.parseObject and one with a new Gson built on each call. Both declare Exception, so callers
 * must handle parse failures.
 */
package com.game.sdk.reconstract.utils;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;

public class GsonUtil {

    //获取实体类
    public static <T> T parseJsonWithFastJson(String jsonData, Class<T> type) throws  Exception {
        //把json的内容转成实体类
        return JSON.parseObject(jsonData,type);
    }
    //获取实体类
    public static <T> T parseJsonWithGson(String jsonData, Class<T> type)throws  Exception  {
        //新建Gson对象
        Gson gson = new Gson();
        //把json的内容转成实体类
        return gson.fromJson(jsonData, type);
    }
}
