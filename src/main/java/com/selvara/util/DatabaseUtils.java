package com.selvara.util;

import com.j256.ormlite.android.apptools.OrmLiteConfigUtil;
import com.selvara.database.dao.S2iShowHistoryDto;

import java.io.File;

/**
 * main() 生成 ormlite 配置文件的工具类
 */

class DatabaseUtils extends OrmLiteConfigUtil {


    private static final Class<?>[] classes = new Class[]{
            S2iShowHistoryDto.class
    };

    /**
     * Run as a plain Java program. The relative path requires the working directory to sit beside
     * android_selvara_module.
     */
    public static void main(String[] args) throws Exception {
        /* 将配置文件写入 res/raw/ormlite_config.txt */
        writeConfigFile(new File("../android_selvara_module/app/src/main/res/raw/ormlite_config.txt"), classes, false);
    }

}
