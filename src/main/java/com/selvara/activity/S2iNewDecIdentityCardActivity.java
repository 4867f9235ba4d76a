/*
 * Builds the item list for the identity-card result page and supplies the fragment and adapter
 * that go with it, overriding three hooks of S2iNewDecSuccessActivity. getTraceItems reads the
 * decoded text line by line and splits each line into key and value. Values that are web addresses
 * are gathered as photos, and every other pair becomes an info row. It returns one image item,
 * then a title item, then the rows in the order the text gives them.
 */
package com.selvara.activity;

import androidx.fragment.app.Fragment;

import com.S2i.s2i.R;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.selvara.adapter.S2iIdentityCardAdapter;
import com.selvara.adapter.S2iTraceAllAdapter;
import com.selvara.adapterData.trace.TraceItemImageData;
import com.selvara.adapterData.trace.TraceItemInfoData;
import com.selvara.adapterData.trace.TraceItemTitleData;
import com.selvara.fragment.S2iHistoryInformationIdentityCardFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Result page of a product whose decodeResultType is 1: the decoded data shown as an identity
 * card. Each line "key:value" of the code's data is one row; a value that is a web address is the
 * photo on the card.
 */
public class S2iNewDecIdentityCardActivity extends S2iNewDecSuccessActivity {

    @Override
    protected Fragment newInformationFragment() {
        return S2iHistoryInformationIdentityCardFragment.newInstance();
    }

    @Override
    protected S2iTraceAllAdapter newTraceAdapter(List<MultiItemEntity> items) {
        return new S2iIdentityCardAdapter(this, items);
    }

    @Override
    protected List<MultiItemEntity> getTraceItems() {
        List<MultiItemEntity> items = new ArrayList<>();
        List<String> photos = new ArrayList<>();
        List<MultiItemEntity> rows = new ArrayList<>();
        // A missing decoder result, grid or data leaves data null. The list then holds only the
        // image item, with no photos, and the title.
        String data = mNanogridDecoderDto == null || mNanogridDecoderDto.getNanogrid() == null ? null
                : mNanogridDecoderDto.getNanogrid().getData();
        if (data != null) {
            // The optional \r accepts both "\n" and "\r\n" line ends, so no stray \r stays on a
            // value.
            for (String line : data.split("\\r?\\n")) {
                String[] keyValue = line.split("[:：]", 2);
                // Lines without a colon are skipped, and that includes empty lines.
                if (keyValue.length < 2) {
                    continue;
                }
                // A photo keeps only its trimmed value; its key is dropped.
                if (keyValue[1].trim().startsWith("http")) {
                    photos.add(keyValue[1].trim());
                } else {
                    rows.add(new TraceItemInfoData(keyValue[0].trim(), keyValue[1].trim(), false));
                }
            }
        }
        // The image item is always first, even when the photos list is empty.
        items.add(new TraceItemImageData(photos, false, null));
        items.add(new TraceItemTitleData(getString(R.string.s2i_identity_information), R.drawable.s2i_ic_label));
        items.addAll(rows);
        return items;
    }
}
