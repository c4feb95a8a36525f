package com.game.sdk.reconstract.utils;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;

public class GsonUtil {

    //获取实体类
    public static <T> T parseJsonWithFastJson(String jsonData, Class<T> type) throws  Exception {
        T t = null;
        //把json的内容转成实体类
        t = JSON.parseObject(jsonData,type);
        return t;
    }
    //获取实体类
    public static <T> T parseJsonWithGson(String jsonData, Class<T> type)throws  Exception  {
        T t = null ;
        //新建Gson对象
        Gson gson = new Gson();
        //把json的内容转成实体类
        t = gson.fromJson(jsonData, type);
        return t;
    }
}
