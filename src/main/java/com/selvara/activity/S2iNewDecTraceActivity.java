package com.selvara.activity;

import android.view.View;
import android.widget.TextView;

import com.S2i.s2i.R;

public class S2iNewDecTraceActivity extends S2iNewDecSuccessActivity {
    private TextView traceTextView;

    @Override
    protected void initView() {
        super.initView();

        // Looked up after super.initView so the base views are set up first.
        traceTextView = (TextView) findViewById(R.id.tv_trace_result);

    }

    @Override
    protected void showSuccessSystemMsg() {
        // Trace code 1 shows the passed text, and any other code shows the not-passed text. Both
        // append province and city directly, with no separator between them. Without a decoder
        // result neither is shown.
        super.showSuccessSystemMsg();
        // 展开序列号防窜货内容
        if(mNanogridDecoderDto != null && mNanogridDecoderDto.getTraceNumberTransregionalCode() == 1){
            traceTextView.setText("防窜货验证通过");
            traceTextView.append("\n");
            traceTextView.append("本次解码地点");
            traceTextView.append(mNanogridDecoderDto.getProvince());
            traceTextView.append(mNanogridDecoderDto.getCity());
            traceTextView.setVisibility(View.VISIBLE);
            m_ctlSystemMessage.setVisibility(View.VISIBLE);
        }else if(mNanogridDecoderDto != null){
            traceTextView.setText("防窜货验证未通过");
            traceTextView.append("\n");
            traceTextView.append("本次解码地点");
            traceTextView.append(mNanogridDecoderDto.getProvince());
            traceTextView.append(mNanogridDecoderDto.getCity());
            traceTextView.setVisibility(View.VISIBLE);
            m_ctlSystemMessage.setVisibility(View.VISIBLE);
        }
    }

}
