/*
 * Shows the result screen for a successful decode. After the base setup, initContent builds one or
 * two tabs: information, plus records when the product has usage counting open. initTab then
 * styles or hides the tab bar and links it to the pager, and initTraceList fills a list of trace
 * rows built from the decoder answer before showParam(true) runs. The pager, its adapter and the
 * two tab lists are shared fields, so the lists must be filled before the adapter is set. Tapping
 * the place row opens a map, and the scan-history button opens the code's scan records.
 */
package com.selvara.activity;

import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.S2i.Camera.R;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.android.material.tabs.TabLayout;
import com.selvara.adapter.S2iTraceAllAdapter;
import com.selvara.adapterData.trace.TraceItemAddressInfoData;
import com.selvara.adapterData.trace.TraceItemDescriptionData;
import com.selvara.adapterData.trace.TraceItemHistoryData;
import com.selvara.adapterData.trace.TraceItemIdentifyData;
import com.selvara.adapterData.trace.TraceItemInfoData;
import com.selvara.adapterData.trace.TraceItemScanData;
import com.selvara.adapterData.trace.TraceItemTitleData;
import com.selvara.fragment.S2iHistoryInformationFragment;
import com.selvara.okhttp.nanogrid.model.DecodeInfo;
import com.selvara.okhttp.nanogrid.model.DecodeRecord;
import com.selvara.okhttp.nanogrid.model.NanogridProduct;
import com.selvara.util.GlobInfo;
import com.selvara.main.S2iClientManager;
import com.selvara.util.Global;
import com.selvara.util.RLog;
import com.selvara.util.StringUtils;
import com.selvara.util.TimeUtil;
import com.selvara.view.CustomViewPager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class S2iNewDecSuccessActivity extends S2iNewDecBaseActivity {
    private TabLayout mTabTl;
    private CustomViewPager mContentVp;
    private ContentPagerAdapter contentAdapter;
    /**
     * Kept parallel with tabFragments: index i holds the title of tab i and tabFragments.get(i)
     * its fragment, and ContentPagerAdapter reads both by position.
     */
    private List<String> tabIndicators;
    private List<Fragment> tabFragments;
    /**
     * Its length, 1 or 2, decides how many tabs and fragments initContent creates.
     */
    private String[] mTabName = null;
    private ImageView ivSystemInfoIconImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_s2i_dec_new_result_success);

        // initContent needs btn_detail and mRightIcon from initView, and initTab runs after
        // initContent so that setupWithViewPager finds the adapter already set and builds one tab
        // per page.
        initData();
        initView();
        initContent();
        initTab();
        initTraceList();
        showParam(true);
        showDebugWenli();

        answerKpi(
                "S2i Activity created",
                "S2iCamera " + S2iNewDecSuccessActivity.class.getSimpleName(),
                "s2i-100");
    }

    /**
     * Gives true only when there is a decoder answer and the presenter finds a product for its id
     * with usage counting open; a null answer or an unknown product gives false. initContent and
     * initTab both ask it, so their tab count and bar styling depend on getting the same answer.
     */
    private boolean isShowRecords() {
        if (mNanogridDecoderDto != null) {
            NanogridProduct nanogridProductDto = mPresenter.getProductById(mNanogridDecoderDto.getId());
            if (nanogridProductDto == null) {
                return false;
            }
            return nanogridProductDto.getOpenUsageCount();
        } else {
            return false;
        }
    }

    private void initTab() {
        // The cast needs the pager's parent to be a LinearLayout; setting the same params back
        // below requests a fresh layout of the pager.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mContentVp.getLayoutParams();
        // With records there are two fixed-width tabs; otherwise the bar is hidden but is still
        // linked to the pager.
        if (isShowRecords()) {
            mTabTl.setTabMode(TabLayout.MODE_FIXED);
            final int color = Color.parseColor(Global.getThemeColor(S2iClientManager.ThisApplication));
            mTabTl.setTabTextColors(ContextCompat.getColor(S2iNewDecSuccessActivity.this, R.color.gray_word), color);
            mTabTl.setSelectedTabIndicatorColor(color);
            // setSelectedTabIndicatorHeight takes pixels, so the indicator is 10 px tall.
            mTabTl.setSelectedTabIndicatorHeight(10);
            ViewCompat.setElevation(mTabTl, 1);
            reflex(mTabTl);
        } else {
            mTabTl.setVisibility(View.GONE);
        }

        mContentVp.setLayoutParams(layoutParams);
        mTabTl.setupWithViewPager(mContentVp);
        // setOnPageChangeListener keeps a single listener and replaces any earlier one.
        mContentVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each page change passes the newly selected position to the pager's resetHeight.
                mContentVp.resetHeight(position);
            }


            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initContent() {
        // One Bundle holding the decoder answer under "NanogridDecoderDto" is given to every tab
        // fragment, so all tabs read the same answer.
        Bundle bundle = new Bundle();
        bundle.putSerializable("NanogridDecoderDto", mNanogridDecoderDto);
        if (isShowRecords()) {
             mTabName = new String[]{
                     S2iClientManager.ThisApplication.getString(R.string.s2i_history_information),
                     S2iClientManager.ThisApplication.getString(R.string.s2i_history_records)
             };
        } else {
            mTabName = new String[]{
                    S2iClientManager.ThisApplication.getString(R.string.s2i_history_information),
            };
        }
        if (mNanogridDecoderDto != null) {
            // With no nanogrid, product or marketing URL the detail button is hidden, and the
            // right title icon too except in debug builds; a URL shows both. With no decoder
            // answer both keep their layout visibility.
            if (mNanogridDecoderDto.getNanogrid() == null ||
                    mNanogridDecoderDto.getNanogrid().getNanogridProduct() == null ||
                    StringUtils.isEmpty(mNanogridDecoderDto.getNanogrid().getNanogridProduct().getMarketingUrl())) {
                btn_detail.setVisibility(View.GONE);
                if(!Global.isDebug()) {
                    mRightIcon.setVisibility(View.GONE);
                }
            } else {
                btn_detail.setVisibility(View.VISIBLE);
                mRightIcon.setVisibility(View.VISIBLE);
            }
        }
        tabIndicators = new ArrayList<>();
        tabFragments = new ArrayList<>();

        RLog.i("DDDDDDD", mTabName.length + "");
        for (int i = 0; i < mTabName.length; i++) {
            tabIndicators.add(mTabName[i]);
            // Position 0 is always the information fragment and 1 the records fragment; any later
            // index would get another information fragment.
            switch (i) {
                case 0:
                    tabFragments.add(newInformationFragment());
                    break;
                case 1:
                    tabFragments.add(S2iHistoryRecordsFragment.newInstance());
                    break;
                default:
                    tabFragments.add(newInformationFragment());
                    break;
            }
            tabFragments.get(i).setArguments(bundle);
        }
        contentAdapter = new ContentPagerAdapter(getSupportFragmentManager());
        // Setting the offscreen limit to the tab count keeps every tab's fragment alive; with 2
        // tabs the limit is 2, so switching tabs does not rebuild them.
        mContentVp.setOffscreenPageLimit(mTabName.length);
        mContentVp.setAdapter(contentAdapter);
        mContentVp.setCurrentItem(0);
        RLog.i("DDDDDDD", mContentVp.getHeight() + "");
    }

    /**
     * Posted so that it runs after the tab bar is laid out. It walks the bar's first child, the
     * tab strip, and gives each tab view no padding, half the screen width and 80 px side margins.
     * The mTextView lookup throws NoSuchFieldException when the tab view class declares no such
     * field; that stops the loop for the remaining tabs, and the exception is only printed.
     */
    public void reflex(final TabLayout tabLayout) {
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    LinearLayout tabStrip = (LinearLayout) tabLayout.getChildAt(0);
                    for (int i = 0; i < tabStrip.getChildCount(); i++) {
                        View tabView = tabStrip.getChildAt(i);
                        Field mTextView = tabView.getClass().getDeclaredField("mTextView");
                        mTextView.setAccessible(true);
                        tabView.setPadding(0, 0, 0, 0);
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        // On a 1080 px wide screen each tab gets 540 px, plus 80 px on each side.
                        layoutParams.width = GlobInfo.M_NSCREENWIDTH / 2;
                        layoutParams.leftMargin = 80;
                        layoutParams.rightMargin = 80;
                        tabView.setLayoutParams(layoutParams);
                        tabView.invalidate();
                    }

                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    protected void initData() {
        super.initData();
        this.m_eViewState = (ResultViewState) this.getIntent().getSerializableExtra(
                STR_RESULTVIEWSTATE_KEY);
    }

    @Override
    protected void initView() {
        super.initView();
        // The theme colour fills btn_detail's background below, which holds only while that
        // background is a GradientDrawable.
        int themeColor = Color.parseColor(Global.getThemeColor(S2iClientManager.ThisApplication));
        Drawable drawable = getDrawable(R.drawable.s2i_right_arrow);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        try {
            int titleColor = Color.parseColor(Global.getTitleTextColor(S2iClientManager.ThisApplication));
            drawable.setColorFilter(new LightingColorFilter(titleColor,titleColor));  //改变颜色
        } catch (Exception e) {
            e.printStackTrace();
        }
        mRightIcon.setCompoundDrawables(null, null, drawable, null);

        // btn_detail is found here, and initContent later relies on it to set its visibility.
        btn_detail = (Button) findViewById(R.id.new_dec_result_btn_detail);

        btn_detail.setAlpha(0.86f);
        btn_detail.setOnClickListener(this);
        mTabTl = (TabLayout) findViewById(R.id.tl_history_tab);
        mContentVp = (CustomViewPager) findViewById(R.id.vp_history__content);
        m_ctlSystemMessage = (LinearLayout) this.findViewById(R.id.ll_system);
        m_ctlSystemText = (TextView) this.findViewById(R.id.tv_sys_info);
        mZhiShu = (TextView) this.findViewById(R.id.new_dec_tv_score);
        GradientDrawable detailBackground = (GradientDrawable) btn_detail.getBackground();
        detailBackground.setColor(themeColor);
        final int color = Color.parseColor(Global.getThemeColor(S2iClientManager.ThisApplication));
        LightingColorFilter filter = new LightingColorFilter(0, color);
        Drawable importantIconDrawable = getResources().getDrawable(R.drawable.s2i_ic_safe);
        importantIconDrawable.setColorFilter(filter);

    }


    /**
     * Serves pages from the parallel tab lists. The count comes from tabIndicators, so both lists
     * must have the same length. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes only the shown
     * page, while the others stay at STARTED.
     */
    class ContentPagerAdapter extends FragmentPagerAdapter {

        public ContentPagerAdapter(FragmentManager fm) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            return tabFragments.get(position);
        }

        @Override
        public int getCount() {
            return tabIndicators.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabIndicators.get(position);
        }
    }


    /**
     * The information tab of this result page.
     */
    protected Fragment newInformationFragment() {
        return S2iHistoryInformationFragment.newInstance();
    }

    /**
     * Fills the trace list (rv_dec_trace) with the rows that the decode answer carries. A tap on
     * the place of this decode opens it on the map, the scan-records button the code's scan
     * records.
     */
    protected void initTraceList() {
        RecyclerView traceRecyclerView = findViewById(R.id.rv_dec_trace);
        traceRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The rows are built once here from the current answer and are not rebuilt later in this
        // class.
        S2iTraceAllAdapter adapter = newTraceAdapter(getTraceItems());
        // Only taps on the place row act; item clicks on every other row are ignored.
        adapter.setOnItemClickListener((a, view, position) -> {
            if (a.getData().get(position) instanceof TraceItemAddressInfoData) {
                showDecodeLocation();
            }
        });
        adapter.addChildClickViewIds(R.id.btn_dec_scan_history);
        // The only child id registered is btn_dec_scan_history. String.valueOf gives the serial
        // number as text, and the answer must carry a nanogrid here because getSerialNumber is
        // called on it.
        adapter.setOnItemChildClickListener((a, view, position) -> {
            Intent intent = new Intent(this, S2iTraceScanHistoryActivity.class);
            intent.putExtra(S2iTraceScanHistoryActivity.EXTRA_SERIAL_NUMBER, String.valueOf(mNanogridDecoderDto.getNanogrid().getSerialNumber()));
            startActivity(intent);
        });
        traceRecyclerView.setAdapter(adapter);
    }

    protected S2iTraceAllAdapter newTraceAdapter(List<MultiItemEntity> items) {
        return new S2iTraceAllAdapter(this, items);
    }

    /**
     * Query count (1), first query (3), trace check (4), place of this decode (12), product (5, 6,
     * 7): each only when the answer carries it.
     */
    protected List<MultiItemEntity> getTraceItems() {
        List<MultiItemEntity> items = new ArrayList<>();
        // With no answer the list is empty, and getDecodePlace, which needs the answer, is never
        // reached.
        if (mNanogridDecoderDto == null) {
            return items;
        }
        DecodeRecord decodeRecord = mNanogridDecoderDto.getDecodeRecord();
        // A count of 1 gives the first-query line with no sub text; a count of 3 gives the count
        // string filled with 3, plus the sub description.
        if (decodeRecord != null && decodeRecord.getDecodeCount() > 0) {
            int count = decodeRecord.getDecodeCount();
            String countLine = count == 1 ? getString(R.string.s2i_result_query_first_android)
                    : getString(R.string.s2i_result_query_count_android, count);
            items.add(new TraceItemScanData(getString(R.string.s2i_result_query_title_android) + "\n" + countLine, count,
                    count > 1 ? getString(R.string.s2i_result_query_count_sub_describe_android) : null));
        }
        if (decodeRecord != null && decodeRecord.getDecodeInfos() != null && decodeRecord.getDecodeInfos().size() > 0) {
            // Only the first decode info is shown, and a missing time gives an empty time text;
            // the last argument says whether the answer has a nanogrid.
            DecodeInfo first = decodeRecord.getDecodeInfos().get(0);
            items.add(new TraceItemHistoryData(getString(R.string.s2i_result_query_first_time),
                    first.getTime() == null ? "" : TimeUtil.getDateTimeFromMillisecond(first.getTime().getTime()),
                    getString(R.string.s2i_result_query_first_local), first.getPosition(), mNanogridDecoderDto.getNanogrid() != null));
        }
        // Code 0 adds no row, 1 adds the passed row, and any other non-zero value, for example 2,
        // adds the failed row.
        if (mNanogridDecoderDto.getTraceNumberTransregionalCode() != 0) {
            boolean passed = mNanogridDecoderDto.getTraceNumberTransregionalCode() == 1;
            items.add(new TraceItemIdentifyData(passed, getString(passed ? R.string.s2i_result_trace_passed_android
                    : R.string.s2i_result_trace_failed_android)));
        }
        String place = getDecodePlace();
        if (!StringUtils.isEmpty(place)) {
            items.add(new TraceItemAddressInfoData(getString(R.string.s2i_result_query_this_local), place));
        }
        if (mNanogridDecoderDto.getNanogrid() != null && mNanogridDecoderDto.getNanogrid().getNanogridProduct() != null) {
            NanogridProduct product = mNanogridDecoderDto.getNanogrid().getNanogridProduct();
            // The product block is a title, the name and the company; the company row's flag is
            // true exactly when there is no remark, and a remark row follows only when there is
            // one.
            items.add(new TraceItemTitleData(getString(R.string.s2i_reuslt_trace_info), R.drawable.s2i_ic_label));
            items.add(new TraceItemInfoData(getString(R.string.s2i_result_product_name_android), product.getName(), false));
            items.add(new TraceItemInfoData(getString(R.string.s2i_company_name),
                    mNanogridDecoderDto.getNanogrid().getBrandOwnerName(), StringUtils.isEmpty(product.getRemark())));
            if (!StringUtils.isEmpty(product.getRemark())) {
                items.add(new TraceItemDescriptionData(product.getRemark()));
            }
        }
        return items;
    }

    /**
     * Province and city of this decode, "" when the answer has none.
     */
    protected String getDecodePlace() {
        String province = mNanogridDecoderDto.getProvince();
        String city = mNanogridDecoderDto.getCity();
        // Province "Guangdong" and city "Shenzhen" give "GuangdongShenzhen", with no separator; a
        // city equal to the province is dropped, so "Beijing" and "Beijing" give "Beijing"; both
        // null give "".
        return (province == null ? "" : province) + (city == null || city.equals(province) ? "" : city);
    }

    /**
     * Opens the map at the point of this decode ("lat_lan" is longitude first).
     */
    private void showDecodeLocation() {
        Intent intent = new Intent(this, S2iIMapActivity.class);
        // Longitude 113.9 and latitude 22.5 give "113.9,22.5".
        intent.putExtra("lat_lan", mNanogridDecoderDto.getLongitude() + "," + mNanogridDecoderDto.getLatitude());
        intent.putExtra("location_address", getDecodePlace());
        startActivity(intent);
    }
}
