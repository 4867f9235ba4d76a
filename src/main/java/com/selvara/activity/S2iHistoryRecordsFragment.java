/*
 * Shows a record's decode history as a vertical step list, newest decode first. The serialized
 * NanogridDecodersResponseModel is read from the arguments under the key NanogridDecoderDto. init
 * then turns each decode info into a StepModel whose label, description and state are passed to
 * the VerticalStepView.
 */
package com.selvara.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.S2i.s2i.R;
import com.selvara.okhttp.nanogrid.model.DecodeRecord;
import com.selvara.okhttp.nanogrid.model.NanogridDecodersResponseModel;
import com.selvara.util.GlobInfo;
import com.selvara.util.RLog;
import com.selvara.util.TimeUtil;
import com.selvara.view.StepModel;
import com.selvara.view.VerticalStepView;

import java.util.ArrayList;
import java.util.List;

public class S2iHistoryRecordsFragment extends Fragment{
    private VerticalStepView mStepView;

    private NanogridDecodersResponseModel mNanogridDecoderDto;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            mNanogridDecoderDto = (NanogridDecodersResponseModel) bundle.getSerializable("NanogridDecoderDto");
        }

        View view = inflater.inflate(R.layout.fragment_s2i_history_records, null);
        mStepView = view.findViewById(R.id.stepview);

        init();
        return view;
    }

    /**
     * The bundle it creates is empty, so the caller must add the NanogridDecoderDto entry before
     * the view is created; init reads that model without a null check.
     */
    public static S2iHistoryRecordsFragment newInstance() {
        Bundle bundle = new Bundle();
        S2iHistoryRecordsFragment fragment = new S2iHistoryRecordsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void init(){
        List<StepModel> datas = new ArrayList<>();
        DecodeRecord decodeRecord = mNanogridDecoderDto.getDecodeRecord();
        if (decodeRecord != null && (decodeRecord.getDecodeInfos() != null && decodeRecord.getDecodeInfos().size() > 0)) {
            int total = decodeRecord.getDecodeInfos().size();

            // newest decode first
            for (int i = 0; i < total; i++) {
                String description;
                // Index total - i - 1 walks the list from its end, and the description joins the
                // decode's formatted time and position on two lines.
                description = TimeUtil.getDateTimeFromMillisecond(decodeRecord.getDecodeInfos().get(total - i - 1).getTime().getTime())
                        + "\n" + decodeRecord.getDecodeInfos().get(total - i - 1).getPosition();
                StepModel stepModel;
                // The top step's state depends on getDecodeCount: more than 5 gives PROCESSING,
                // exactly 1 gives ONLYONE, and otherwise COMPLETED. The bottom step is DEFAULT and
                // any middle step is PROCESSING. With three infos and a count of 3, the steps are
                // 第3次 COMPLETED, 第2次 PROCESSING and 第1次 DEFAULT. A single info is both first and
                // last, and the i == 0 branch wins.
                if (i == 0){
                    if(decodeRecord.getDecodeCount() > 5){
                        stepModel = new StepModel("第" + (total - i) + "次", description, "PROCESSING");
                    }else {
                        if(decodeRecord.getDecodeCount() == 1){
                            stepModel = new StepModel("第" + (total - i) + "次", description, "ONLYONE");
                        }else {
                            stepModel = new StepModel("第" + (total - i) + "次", description, "COMPLETED");
                        }
                    }
                }else if (i == total - 1){
                    stepModel = new StepModel("第" + (total - i) + "次", description, "DEFAULT");
                }else {
                    stepModel = new StepModel("第" + (total - i) + "次", description, "PROCESSING");
                }
                RLog.i("History_List", "step"+(total - i)+"  Description="+stepModel.getDescription());
                datas.add(stepModel);
            }

            mStepView.setmDatas(datas);

        }

    }

    @Override
    public void onAttach(@NonNull Context context) {
        GlobInfo.setLanguage(context);
        super.onAttach(context);
    }
}
