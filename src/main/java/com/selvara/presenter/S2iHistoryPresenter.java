/*
 * Saves scan results into local ORMLite tables and reads them back for a history view. saveData
 * writes one history row plus a decoder response and its nested nanogrid, product, decode record
 * and decode infos, and links the child rows to the decoder's id. The getters then look rows up by
 * that id or list whole tables. delHistoryDataById removes a history row together with the decoder
 * row it points to. Each method catches SQL errors and logs them; the readers then return null or
 * an empty list, and the delete returns false.
 */
package com.selvara.presenter;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.selvara.database.DatabaseHelper;
import com.selvara.database.dao.S2iShowHistoryDto;
import com.selvara.main.S2iClientManager;
import com.selvara.okhttp.nanogrid.model.DecodeInfo;
import com.selvara.okhttp.nanogrid.model.DecodeRecord;
import com.selvara.okhttp.nanogrid.model.Nanogrid;
import com.selvara.okhttp.nanogrid.model.NanogridDecodersResponseModel;
import com.selvara.okhttp.nanogrid.model.NanogridProduct;
import com.selvara.util.RLog;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class S2iHistoryPresenter {
    private final static String TAG = S2iHistoryPresenter.class.getSimpleName();
    /**
     * Each DAO is set by the constructor; any DAO not reached before an exception stays null.
     */
    private Dao<NanogridDecodersResponseModel, Integer> decoderDao;
    private Dao<Nanogrid, Integer> nanogridDao;
    private Dao<NanogridProduct, Integer> productDao;
    private Dao<S2iShowHistoryDto, Integer> historyDao;
    private Dao<DecodeRecord, Integer> decodeRecordDao;
    private Dao<DecodeInfo, Integer> decodeInfosDao;

    public S2iHistoryPresenter() {
        DatabaseHelper databaseHelper = S2iClientManager.getInstance().getDatabaseHelper();
        // The DAOs are fetched in order inside one try. If getNanogridProductDao throws, for
        // example, productDao and every DAO after it stay null while decoderDao and nanogridDao
        // are set, and the error is only logged.
        try {
            decoderDao = databaseHelper.getNanogridDecoderDao();
            nanogridDao = databaseHelper.getNanogridDao();
            productDao = databaseHelper.getNanogridProductDao();
            historyDao = databaseHelper.getShowHistoryDao();
            decodeRecordDao = databaseHelper.getDecodeRecordDao();
            decodeInfosDao = databaseHelper.getDecodeInfosDao();
            RLog.i("ljlormLite", "decodeRecordDao=" + decodeRecordDao);
        } catch (Exception e) {
            RLog.e(TAG, "S2iHistoryPresenter exception " + e.getMessage());
        }
    }

    /**
     * Each part is written only when it and its parent are present. createIfNotExists leaves an
     * existing row with the same id in place without updating it.
     */
    public void saveData(S2iShowHistoryDto showHistoryDto, NanogridDecodersResponseModel decoder) {
        try {
            if (historyDao != null && showHistoryDto != null) {
                historyDao.createIfNotExists(showHistoryDto);
            }
            if (decoder != null) {
                decoderDao.createIfNotExists(decoder);
            }
            if (decoder != null && decoder.getNanogrid() != null) {
                nanogridDao.createIfNotExists(decoder.getNanogrid());
            }
            if (decoder != null && decoder.getNanogrid() != null && decoder.getNanogrid().getNanogridProduct() != null) {
                RLog.i(TAG, "保存历史记录NanogridProduct=" + decoder.getNanogrid().getNanogridProduct().getId());
                NanogridProduct nanogridProductDto = decoder.getNanogrid().getNanogridProduct();
                // The product is stored under the decoder's id rather than its own, and that is
                // the id getProductById must be given. For a decoder with id 42 the product row
                // gets id 42, and the product's earlier id appears only in the log line above.
                nanogridProductDto.setId(decoder.getId());
                productDao.createIfNotExists(nanogridProductDto);
            }
            /**
             * 鉴定记录表
             */
            if (decoder != null && decodeRecordDao != null && decoder.getDecodeRecord() != null) {
                // The record carries the decoder id as its link, and each DecodeInfo below gets
                // the same decoder id as its record id, so for decoder 42 all of them point to 42.
                decoder.getDecodeRecord().setNanogridDecoderId(decoder.getId());
                RLog.i(TAG, "保存历史记录decodeRecordDao" + decoder.getId() + decoder.getDecodeRecord().getDecodeInfos());
                decodeRecordDao.createIfNotExists(decoder.getDecodeRecord());
            }
            /**
             * 鉴定详情表
             */
            if (decoder != null && decodeInfosDao != null) {
                // A null or empty info list skips the loop and leaves only the record row.
                if (decoder.getDecodeRecord() != null && decoder.getDecodeRecord().getDecodeInfos() != null && decoder.getDecodeRecord().getDecodeInfos().size() > 0) {
                    for (int i = 0; i < decoder.getDecodeRecord().getDecodeInfos().size(); i++) {
                        DecodeInfo decodeInfosDto = decoder.getDecodeRecord().getDecodeInfos().get(i);
                        decodeInfosDto.setRecordId(decoder.getId());
                        RLog.i(TAG, "保存历史记录DecodeInfosDto" + decodeInfosDto.getId());
                        decodeInfosDao.createIfNotExists(decodeInfosDto);
                    }
                }
            }
        } catch (NullPointerException | SQLException e) {
            // Reached on a SQL error or on a NullPointerException, such as one from a DAO the
            // constructor left null. Rows written before the failure are kept, because each write
            // stands alone.
            RLog.e(TAG, "保存数据库出错 " + e.getMessage());
        }
    }

    /**
     * Returns the decoder row whose id equals id, or null when none matches or the query fails.
     */
    public NanogridDecodersResponseModel getHistoryNanogridById(int id) {
        QueryBuilder<NanogridDecodersResponseModel, Integer> queryBuilder = decoderDao.queryBuilder();
        NanogridDecodersResponseModel decoder = null;
        try {
            queryBuilder.where().eq("id", id);
            decoder = decoderDao.queryForFirst(queryBuilder.prepare());
        } catch (SQLException e) {
            RLog.e(TAG, "getHistoryNanogridById exception " + e.getMessage());
        }
        return decoder;
    }

    public DecodeRecord getDecodeRecordById(int id) {
        QueryBuilder<DecodeRecord, Integer> queryBuilder = decodeRecordDao.queryBuilder();
        DecodeRecord decodeRecordDto = null;
        try {
            // Matches id against the NanoGridDecoterId column, not the record's own id, and
            // returns null when no record matches.
            queryBuilder.where().eq("NanoGridDecoterId", id);
            decodeRecordDto = decodeRecordDao.queryForFirst(queryBuilder.prepare());
        } catch (SQLException e) {
            RLog.e(TAG, "getDecodeRecordById exception " + e.getMessage());
        }
        RLog.i(TAG, "查询单条decodeRecordDto=" + decodeRecordDto);
        return decodeRecordDto;
    }

    public NanogridProduct getProductById(int id) {
        QueryBuilder<NanogridProduct, Integer> queryBuilder = productDao.queryBuilder();
        NanogridProduct res = null;
        try {
            // This is the product id column, which saveData sets to the decoder id.
            queryBuilder.where().eq("id", id);
            res = productDao.queryForFirst(queryBuilder.prepare());
        } catch (SQLException e) {
            RLog.e(TAG, "getProductById exception " + e.getMessage());
        }
        RLog.i(TAG, "查询单条NanogridProductDto=" + res + " id=" + id);
        return res;
    }

    public List<NanogridDecodersResponseModel> getAllNanogrid() {
        List<NanogridDecodersResponseModel> nanogridDecoders = new ArrayList<>();
        try {
            QueryBuilder<NanogridDecodersResponseModel, Integer> queryBuilder = decoderDao.queryBuilder();
            // false sorts in descending order, so the highest id comes first; on an error the
            // empty list is returned.
            queryBuilder.orderBy("id", false);
            nanogridDecoders = decoderDao.query(queryBuilder.prepare());
        } catch (SQLException e) {
            RLog.e(TAG, "getAllNanogrid exception " + e.getMessage());
        }
        return nanogridDecoders;
    }

    public List<S2iShowHistoryDto> getAllHistoryData() {
        List<S2iShowHistoryDto> list = new ArrayList<>();
        QueryBuilder<S2iShowHistoryDto, Integer> queryBuilder = historyDao.queryBuilder();
        // As in getAllNanogrid, the newest ids come first.
        queryBuilder.orderBy("id", false);
        try {
            list = historyDao.query(queryBuilder.prepare());
        } catch (SQLException e) {
            RLog.e(TAG, "getAllHistoryData exception " + e.getMessage());
        }
        RLog.i(TAG, "getAllDecodeInfos=" + list.size());
        return list;
    }

    /**
     * Deletes the history row by its id, then the decoder row whose id is dto.getNanoGridId(). It
     * returns true only when both deletes remove at least one row. If the history delete removes
     * nothing, the decoder row is left alone, and if the second step fails, the history row stays
     * deleted.
     */
    public boolean delHistoryDataById(S2iShowHistoryDto dto) {
        DeleteBuilder<NanogridDecodersResponseModel, Integer> deleteBuilder = decoderDao.deleteBuilder();
        boolean delSuc = false;
        try {
            int deleted = historyDao.delete(dto);
            if (deleted > 0) {
                deleteBuilder.where().eq("id", dto.getNanoGridId());
                deleted = decoderDao.delete(deleteBuilder.prepare());
                if (deleted > 0) {
                    delSuc = true;
                }
            }
        } catch (SQLException e) {
            RLog.e(TAG, "delHistoryDataById exception " + e.getMessage());
        }
        return delSuc;
    }

    public List<DecodeInfo> getAllDecodeInfos(int id) {
        List<DecodeInfo> list = new ArrayList<>();
        try {
            QueryBuilder<DecodeInfo, Integer> queryBuilder = decodeInfosDao.queryBuilder();
            // Filters on the NanoId column with the given id; no match gives an empty list.
            queryBuilder.where().eq("NanoId", id);
            list = decodeInfosDao.query(queryBuilder.prepare());
        } catch (SQLException e) {
            RLog.e(TAG, "getAllDecodeInfos exception " + e.getMessage());
        }
        RLog.i(TAG, "getAllDecodeInfos=" + list.size() + " id=" + id);
        return list;
    }

    public List<DecodeRecord> getAllDecodeRecord() {
        List<DecodeRecord> list = new ArrayList<>();
        try {
            QueryBuilder<DecodeRecord, Integer> queryBuilder = decodeRecordDao.queryBuilder();
            // The query has no filter, so every stored record is returned.
            list = decodeRecordDao.query(queryBuilder.prepare());
        } catch (SQLException e) {
            RLog.e(TAG, "getAllDecodeRecord exception " + e.getMessage());
        }
        RLog.i(TAG, "getAllDecodeRecord=" + list.size());
        return list;
    }

    public void updateRecord(S2iShowHistoryDto dto) {
        try {
            // Updates the row that has dto's id. A dto whose id has no row changes nothing, and
            // SQL errors are only logged.
            historyDao.update(dto);
        } catch (SQLException e) {
            RLog.e(TAG, "update history fail" + e.getMessage());
        }
    }
}
