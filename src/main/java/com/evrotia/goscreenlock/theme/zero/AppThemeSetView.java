/*
 * A weather theme settings screen with three choices: temperature scale, city source (automatic or
 * a chosen city) and one of five background colours. Each tap is written through
 * WeatherSettingUtil at once, so Save only returns THEME_CHANGED and THEME_APPLY to the host
 * activity and finishes it. Reset goes back to a locale-based scale, automatic city and the auto
 * background. The host must call setActivity and forward onResume, which reloads the chosen city
 * and paints the city radios after returning from the city picker.
 */
package com.evrotia.goscreenlock.theme.zero;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.zero.view.Global;
import com.evrotia.goscreenlock.theme.zero.weather.util.WeatherSettingUtil;

import java.util.Locale;

public class AppThemeSetView extends FrameLayout implements View.OnClickListener,IThemeSetView{
    
    /**
     * Intent extra keys that the save button sets to true in its result.
     */
    public static final String THEME_CHANGED = "THEME_CHANGED";
    public static final String THEME_APPLY = "THEME_APPLY";
    /**
     * Background values stored with setZipThemeBg; when loading, an empty stored value counts as
     * BGCOLOR_AUTO.
     */
    public static final String BGCOLOR_ORANGE="orange";    
    public static final String BGCOLOR_BLUE="blue";  
    public static final String BGCOLOR_GREEN="green";  
    public static final String BGCOLOR_PURPLE="purple";  
    public static final String BGCOLOR_AUTO="auto";  
    
    /**
     * Result code passed to setResult on save in place of Activity.RESULT_OK.
     */
    public static final int RESULT_FROM_THEME_SET = 2000;

    
    
    
    
    
    private RelativeLayout mBgAutoLayout,mBgOrangeLayout,
           mBgBlueLayout,mBgGreenLayout,mBgPurpleLayout;    
    private Activity mActivity;
    /**
     * Any other value, such as the 0 that reset sets, makes setType choose the display from the
     * device language and store that value as it is.
     */
    private int mType; // 温度单位 1.华氏度 2.摄氏度
    private boolean mHasChanged = false;
    private boolean mIsApply = false;
    private RelativeLayout mFLayout = null;
    private RelativeLayout mCLayout = null;
    private ImageView mFBottom = null;
    private ImageView mCBottom = null;
    private Button mApplyThemeButton = null;
    private Button mDefaultButton = null;
    /**
     * True when the stored location way is 1; onResume may force it back to true.
     */
    boolean mIsAutoCity = true;
    RelativeLayout mAutoLayout;
    RelativeLayout mManLayout;
    ImageView mAutoBottom;
    ImageView mManBottom;
    TextView mCityMansel = null;
    /**
     * Name of the chosen city, shown after the label in mCityMansel; set in onResume.
     */
    String mName = null;
    TextView mFText = null;
    TextView mCText = null;
    
    public AppThemeSetView(Context context) {
        super(context);
        // The layout must be inflated into this view before initView, because every findViewById
        // there looks up these children.
        LayoutInflater.from(getContext()).inflate(R.layout.app_theme_set2, this);
        initView();

    }

    private void initView() {

        mCityMansel = (TextView) findViewById(R.id.weather_city_mansel);
        mFLayout = (RelativeLayout) findViewById(R.id.theme_f_change);
        mCLayout = (RelativeLayout) findViewById(R.id.theme_c_change);
        mFBottom = (ImageView) findViewById(R.id.radio0);
        mCBottom = (ImageView) findViewById(R.id.radio1);
        mApplyThemeButton = (Button) findViewById(R.id.theme_save);
        mDefaultButton = (Button) findViewById(R.id.theme_reset);
        mFLayout.setOnClickListener(this);
        mCLayout.setOnClickListener(this);
        mApplyThemeButton.setOnClickListener(this);
        mDefaultButton.setOnClickListener(this);
        
        mFText = (TextView) findViewById(R.id.intent_title);
        mCText = (TextView) findViewById(R.id.intent_title1);
        
        // A stored 1 or 2 is drawn straight away; anything else goes to setType, which picks
        // Fahrenheit for English and Celsius otherwise and writes the value back.
        mType = WeatherSettingUtil.getTemperateScale(getContext());
        if (mType == 1) {
            setFButton();
        } else if (mType == 2) {
            setCButton();
        } else {
            setType();
        }
        mAutoLayout = (RelativeLayout) findViewById(R.id.theme_city_auto);
        mManLayout = (RelativeLayout) findViewById(R.id.theme_city_setting);
        mAutoBottom = (ImageView) findViewById(R.id.city_auto);
        mManBottom = (ImageView) findViewById(R.id.city_setting);
        mFLayout.setOnClickListener(this);
        mCLayout.setOnClickListener(this);
        mApplyThemeButton.setOnClickListener(this);
        mDefaultButton.setOnClickListener(this);
        mAutoLayout.setOnClickListener(this);
        mManLayout.setOnClickListener(this);
        // Only the flag is read here; the city radios and text colours are first painted when
        // onResume calls setCityType.
        mIsAutoCity = WeatherSettingUtil.getLocationWay(getContext()) == 1 ? true
                : false;
        
        
        //背景颜色
        mBgAutoLayout=(RelativeLayout) findViewById(R.id.theme_bg_auto);
        mBgOrangeLayout=(RelativeLayout) findViewById(R.id.theme_bg_orange);
        mBgBlueLayout=(RelativeLayout) findViewById(R.id.theme_bg_blue);
        mBgGreenLayout=(RelativeLayout) findViewById(R.id.theme_bg_green);
        mBgPurpleLayout=(RelativeLayout) findViewById(R.id.theme_bg_purple);
        mBgAutoLayout.setOnClickListener(this);
        mBgOrangeLayout.setOnClickListener(this);
        mBgBlueLayout.setOnClickListener(this);
        mBgGreenLayout.setOnClickListener(this);
        mBgPurpleLayout.setOnClickListener(this);
        
        // An empty or "auto" value selects the auto row; an unknown value such as "red" leaves all
        // five rows unselected.
        String mThemeBgColor=WeatherSettingUtil.getZipThemeBg(getContext());
        
        setBgItemView(mBgAutoLayout,
                R.string.notifier_setting_bg_color_auto,
                TextUtils.isEmpty(mThemeBgColor)||BGCOLOR_AUTO.equals(mThemeBgColor)?true:false);        
        setBgItemView(mBgOrangeLayout,
                R.string.notifier_setting_bg_color_orange,
                BGCOLOR_ORANGE.equals(mThemeBgColor)?true:false);        
        setBgItemView(mBgBlueLayout,
                R.string.notifier_setting_bg_color_blue,
                BGCOLOR_BLUE.equals(mThemeBgColor)?true:false);        
        setBgItemView(mBgGreenLayout,
                R.string.notifier_setting_bg_color_green,
                BGCOLOR_GREEN.equals(mThemeBgColor)?true:false);        
        setBgItemView(mBgPurpleLayout,
                R.string.notifier_setting_bg_color_purple,
                BGCOLOR_PURPLE.equals(mThemeBgColor)?true:false);
    }
    
    /**
     * Clears all five rows, then selects the given one; the title id 0 keeps each row's text. The
     * colour is saved at once.
     */
    private void saveThemeBgColor(RelativeLayout layout,String themeColor){
        setBgItemView(mBgAutoLayout,0,false);        
        setBgItemView(mBgOrangeLayout,0,false);        
        setBgItemView(mBgBlueLayout,0,false);        
        setBgItemView(mBgGreenLayout,0,false);        
        setBgItemView(mBgPurpleLayout,0,false);
        setBgItemView(layout,0,true);
        WeatherSettingUtil.setZipThemeBg(getContext(), themeColor);
    }
    
    /**
     * Each row must contain item_title and radio_btn children. Selected rows use
     * setting_text_color and radio_select, others notifier_dialog_text_color and radio_unselect.
     */
    private void setBgItemView(RelativeLayout root, int tiltleResId,boolean isSelected){
        TextView mTextView=(TextView) root.findViewById(R.id.item_title);
        ImageView mImageView=(ImageView) root.findViewById(R.id.radio_btn);
        // A title id of 0 leaves the current text, which lets saveThemeBgColor restyle rows
        // without passing their strings.
        if(tiltleResId>0){
            mTextView.setText(tiltleResId);
        }
        if(isSelected){
            mTextView.setTextColor(getResources().getColor(R.color.setting_text_color));
            mImageView.setImageResource(R.drawable.radio_select);
        }
        else{
            mTextView.setTextColor(getResources().getColor(R.color.notifier_dialog_text_color));
            mImageView.setImageResource(R.drawable.radio_unselect);
        }
    }
    
    
    /**
     * Paints both city radios, recolours the text, and stores the location way as 1 for automatic
     * or 0 for a chosen city on every call, even when nothing changed.
     */
    private void setCityType(boolean isAuto){
        mIsAutoCity = isAuto;
        if (mIsAutoCity) {
            mAutoBottom.setImageResource(R.drawable.radio_select);
            mManBottom.setImageResource(R.drawable.radio_unselect);

        } else {
            mAutoBottom.setImageResource(R.drawable.radio_unselect);
            mManBottom.setImageResource(R.drawable.radio_select);
        }

        // Only direct TextView children are recoloured; text nested inside child layouts keeps its
        // colour.
        int count = mManLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = mManLayout.getChildAt(i);
            if (view instanceof TextView) {
                ((TextView) view)
                        .setTextColor(mIsAutoCity ? getResources().getColor(
                                R.color.notifier_dialog_text_color) : getResources()
                                .getColor(R.color.setting_text_color));
            }
        }

        count = mAutoLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = mAutoLayout.getChildAt(i);
            if (view instanceof TextView) {
                ((TextView) view)
                        .setTextColor(!mIsAutoCity ? getResources().getColor(
                                R.color.notifier_dialog_text_color) : getResources().getColor(
                                R.color.setting_text_color));
            }
        }
        WeatherSettingUtil.setLocationWay(getContext(),
                mIsAutoCity ? 1 : 0);
        // The label is refreshed in both modes, so a loaded city name stays visible in automatic
        // mode. With mName "Paris" it reads the weather_city_setting string, then " : Paris"; with
        // null, just the string.
        if (mCityMansel != null) {
            if (mName != null) {
                mCityMansel.setText(getResources().getString(
                        R.string.weather_city_setting)
                        + " : " + mName);
            } else {
                mCityMansel.setText(getResources().getString(
                        R.string.weather_city_setting));
            }
        }
    }

    /**
     * Scales 1 and 2 are drawn as given; for any other value only the display follows the
     * language, so after reset the stored scale is 0, not 1 or 2.
     */
    private void setType() {
        if (mType == 1) {
            setFButton();
        } else if (mType == 2) {
            setCButton();
        } else {
            if (Locale.getDefault().getLanguage().equalsIgnoreCase("en")) {
                setFButton();
            } else {
                setCButton();
            }
        }

        WeatherSettingUtil.setTemperateScale(getContext(), mType);
    }

    private void setCButton() {
        mCBottom.setImageResource(R.drawable.radio_select);
        mFBottom.setImageResource(R.drawable.radio_unselect);
        mCText.setTextColor(getResources().getColor(R.color.setting_text_color));
        mFText.setTextColor(getResources().getColor(R.color.notifier_dialog_text_color));
    }

    private void setFButton() {
        mCBottom.setImageResource(R.drawable.radio_unselect);
        mFBottom.setImageResource(R.drawable.radio_select);
        mFText.setTextColor(getResources().getColor(R.color.setting_text_color));
        mCText.setTextColor(getResources().getColor(R.color.notifier_dialog_text_color));

    }

    /**
     * Checks the stored city against the mode. In chosen-city mode, a missing city or a null name
     * switches back to automatic; if the picker closes without saving a city, the screen returns
     * to automatic and stores way 1. In automatic mode a stored city's name is loaded but the mode
     * is unchanged; with no stored city, mName keeps its value.
     */
    @Override
    public void onResume() {
        if (!mIsAutoCity) {
            if (WeatherSettingUtil.getCity(getContext()) == null) {
                mIsAutoCity = true;
                mName = null;
            } else {
                mName = WeatherSettingUtil.getCity(getContext()).getCityName();
                if (mName == null) {
                    mIsAutoCity = true;
                }
            }
        } else {
            if (WeatherSettingUtil.getCity(getContext()) != null) {
                mName = WeatherSettingUtil.getCity(getContext()).getCityName();
            }
        }
        setCityType(mIsAutoCity);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
           // Scale 0 makes setType fall back to the language, and the marker is set only when
           // leaving chosen-city mode, the same as the theme_city_auto branch.
           case R.id.theme_reset:{
               mHasChanged = false;
               mType = 0;
               setType();
               
               // 从手动城市切回自动时记录标记
               if (!mIsAutoCity) {
                   WeatherSettingUtil.setIsManToAuto(getContext(), 1);
               }
               
               setCityType(true);
               saveThemeBgColor(mBgAutoLayout,BGCOLOR_AUTO);
           }break;
           
           case R.id.theme_city_auto:{
               if(!mIsAutoCity){
                   WeatherSettingUtil.setIsManToAuto(getContext(), 1);
               }
               setCityType(true);
           }break;
           
           // Chosen-city mode is stored before the picker opens; onResume undoes it if no city
           // comes back.
           case R.id.theme_city_setting:{
               setCityType(false);
               Intent intent = null;
               // Global.isChinese picks the picker: the China city list when true, the general one
               // otherwise.
               if (!Global.isChinese(getContext())) {
                   intent = new Intent(
                           "com.evrotia.goscreenlock.add_city");
                   
               } else {
                   intent = new Intent(
                           "com.evrotia.goscreenlock.add_china_city");
               }
               // The view's context is the application context from AppThemeSetActivity, not an
               // Activity, so starting an activity from it needs FLAG_ACTIVITY_NEW_TASK.
               intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
               getContext().startActivity(intent);
           }break;
           
           // Scale taps are saved at once through setType; Save does not save them again.
           case R.id.theme_f_change:{
               mType = 1;
               setType();
           }break;
           
           case R.id.theme_c_change:{
               mType = 2;
               setType();
           }break;
           
           case R.id.theme_bg_orange:{
               saveThemeBgColor(mBgOrangeLayout,BGCOLOR_ORANGE);
           }break;
           
           case R.id.theme_bg_blue:{
               saveThemeBgColor(mBgBlueLayout,BGCOLOR_BLUE);
           }break;
           
           case R.id.theme_bg_green:{
               saveThemeBgColor(mBgGreenLayout,BGCOLOR_GREEN);
           }break;
           
           case R.id.theme_bg_purple:{
               saveThemeBgColor(mBgPurpleLayout,BGCOLOR_PURPLE);
           }break;
           
           case R.id.theme_bg_auto:{
               saveThemeBgColor(mBgAutoLayout,BGCOLOR_AUTO);
           }break;
           
           // The settings were saved when tapped, so this only reports back; with no activity set,
           // nothing happens and the screen stays open.
           case R.id.theme_save:{
               mIsApply = true;
               Intent intent = new Intent();
               intent.putExtra(THEME_CHANGED, true);
               intent.putExtra(THEME_APPLY, true);
               if(mActivity!=null){
                   mActivity.setResult(RESULT_FROM_THEME_SET, intent);
                   mActivity.finish();
               } 
           }break;

            default:
                break;
        }
        
    }

    @Override
    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    /**
     * Only onResume has state to refresh; the other lifecycle hooks do nothing.
     */
    @Override
    public void onStart() {
        
    }

    @Override
    public void onPause() {
        
    }

    @Override
    public void onStop() {
        
    }

    @Override
    public void onDestroy() {
        
    }

    /**
     * Any result, whatever its codes or data, only sets mHasChanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mHasChanged = true;
    }
}
