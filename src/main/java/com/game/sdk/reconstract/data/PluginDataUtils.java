/*
 * Forwards SDK lifecycle, account, payment, role and custom events to a data-reporting plugin
 * created by reflection, and does nothing when no plugin was loaded. The singleton from
 * getInstance first gets usePlugin with the Application. After that, each forwarding method checks
 * the static dataPlugin and calls the same-named method on it. The plugin reference is static,
 * while hasDataInfo belongs to the instance and gates isWsy and isWsyRed.
 */
package com.game.sdk.reconstract.data;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.game.data.BaseDataInterface;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import org.json.JSONObject;

public class PluginDataUtils {

    private static PluginDataUtils instance;
    /**
     * Stays null until usePlugin reaches the cast; if reflection fails earlier, the previous value
     * is kept, so forwarding calls are no-ops when no plugin was ever loaded.
     */
    static  BaseDataInterface dataPlugin;

    /**
     * Becomes true only through a non-empty datainfo in usePlugin or through setHasDataInfo; while
     * false, isWsy and isWsyRed return false without asking the plugin.
     */
    private boolean hasDataInfo=false;

    /**
     * Checks once without locking, then again inside the class lock, so concurrent first calls
     * create a single instance.
     */
    public static PluginDataUtils getInstance()
    {
        if(instance==null)
        {
            synchronized (PluginDataUtils.class)
            {
                if(instance==null)
                {
                    instance=new PluginDataUtils();
                }
            }
        }

        return instance;
    }

    public void usePlugin(Application application,String datainfo)
    {

        try {
            // The data plugin is optional and loaded reflectively from the app's class loader
            Class<?> clazz = application.getClassLoader().loadClass("com.game.dataplugin.BaseDataUtil");
            Constructor<?> constructor = clazz.getConstructor();
            Object plugin = constructor.newInstance();

            // The loaded class must implement BaseDataInterface. The field is assigned before
            // setDataInfo and initInApplication run, so the plugin is already visible to other
            // methods even if those calls throw.
            dataPlugin=(BaseDataInterface)plugin;
            // datainfo must be non-null. A non-empty value has every space stripped, e.g. "a b c"
            // becomes "abc"; an empty string is passed through and leaves hasDataInfo unchanged.
            if (!datainfo.isEmpty()){
                hasDataInfo=true;
                dataPlugin.setDataInfo(datainfo.replace(" ",""));
            }else{
                dataPlugin.setDataInfo("");
            }
            dataPlugin.initInApplication(application);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Overrides the flag that usePlugin sets, e.g. to turn on the isWsy checks after an empty
     * datainfo.
     */
    public void setHasDataInfo(boolean hasDataInfo){
        this.hasDataInfo=hasDataInfo;
    }

    /**
     * If called before usePlugin has loaded a plugin, this is skipped silently.
     */
    public void initInMainActivity(Activity act)
    {
        if(dataPlugin!=null) {
            dataPlugin.initInMainActivity(act);
        }
    }

    public void onResume(Context context)
    {
        if(dataPlugin!=null) {
            dataPlugin.onResume(context);
        }
    }

    public void onPause(Context context)
    {
        if(dataPlugin!=null) {
            dataPlugin.onPause(context);
        }
    }

    public void registerSucc(String accountType,long account)
    {
        if(dataPlugin!=null) {
            dataPlugin.registerSucc(accountType, account);
        }
    }

    public void loginSucc(String accountType,long account)
    {
        if(dataPlugin!=null) {
            dataPlugin.loginSucc(accountType, account);
        }
    }

    /**
     * The order id, amount and currency pass through unchanged here and in onFormSubmit, paySucc
     * and payFailed.
     */
    public void createOrder(String orderId,float pamount,String currencyType)
    {
        if(dataPlugin!=null) {
            dataPlugin.createOrder(orderId,pamount,currencyType);
        }
    }
    public void onFormSubmit(String orderId,float pamount,String currencyType)
    {
        if(dataPlugin!=null) {
            dataPlugin.onFormSubmit(orderId,pamount,currencyType);
        }
    }

    public void paySucc(String orderId,float pamount,String currencyType)
    {
        if(dataPlugin!=null) {
            dataPlugin.paySucc(orderId,pamount,currencyType);
        }
    }


    public void setReportSetting(String setting){
        if(dataPlugin!=null) {
            dataPlugin.setReportSetting(setting);
        }
    }
    public void payFailed(String orderId,float pamount,String currencyType)
    {
        if(dataPlugin!=null) {
            dataPlugin.payFailed(orderId,pamount,currencyType);
        }
    }

    public void eventInfo(String eventName,JSONObject jsonObject)
    {
        if(dataPlugin!=null) {
            dataPlugin.eventInfo(eventName,jsonObject);
        }
    }

    public void payPageView()
    {
        if(dataPlugin!=null) {
            dataPlugin.payPageView();
        }
    }

    /**
     * Returns true only when a plugin is loaded, hasDataInfo is true and the plugin answers true;
     * isWsyRed applies the same three checks.
     */
    public boolean isWsy()
    {
        if(dataPlugin!=null) {
            if(!this.hasDataInfo){
                return false;
            }
            return dataPlugin.isWsy();
        }else {
            return false;
        }
    }

    public boolean isWsyRed()
    {
        if(dataPlugin!=null) {
            if(!this.hasDataInfo){
                return false;
            }
            return dataPlugin.isWsyRed();
        }else{
            return false;
        }
    }

    public void exitApp()
    {
        if(dataPlugin!=null) {
            dataPlugin.exitApp();
        }
    }



    public void createRole()
    {
        if(dataPlugin!=null) {
            dataPlugin.createRole();
        }
    }
    public void roleLevelUp(int level)
    {
        if(dataPlugin!=null) {
            dataPlugin.roleLevelUp(level);
        }
    }

}
