package com.selvara.util;

import com.j256.ormlite.android.apptools.OrmLiteConfigUtil;
import com.selvara.database.dao.PermissionTimeDto;
import com.selvara.database.dao.S2iShowHistoryDto;
import com.selvara.okhttp.nanogrid.model.DecodeInfo;
import com.selvara.okhttp.nanogrid.model.DecodeRecord;
import com.selvara.okhttp.nanogrid.model.Nanogrid;
import com.selvara.okhttp.nanogrid.model.NanogridDecodersResponseModel;
import com.selvara.okhttp.nanogrid.model.NanogridProduct;

import java.io.File;

/**
 * main() 生成 ormlite 配置文件的工具类
 */

class DatabaseUtils extends OrmLiteConfigUtil {


    /**
     * The tables that DatabaseHelper creates.
     */
    private static final Class<?>[] classes = new Class[]{
            NanogridDecodersResponseModel.class,
            Nanogrid.class,
            NanogridProduct.class,
            S2iShowHistoryDto.class,
            DecodeRecord.class,
            DecodeInfo.class,
            PermissionTimeDto.class
    };

    /**
     * Run as a plain Java program from the project root, after an entity changes (README).
     */
    public static void main(String[] args) throws Exception {
        /* 将配置文件写入 res/raw/s2i_ormlite_config, which DatabaseHelper reads */
        writeConfigFile(new File("src/main/res/raw/s2i_ormlite_config"), classes, false);
    }

}
