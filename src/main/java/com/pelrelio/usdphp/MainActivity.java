/*
 * Runs a single-screen currency converter between the monedabaix and monedadalt labels, built
 * entirely in code from fractions of the screen size, with a keypad, two result rows, a slide-in
 * menu, a banner ad and a loading overlay. Key presses go through presionarNum, representar,
 * presionarcoma and presionarc, which keep the typed amount in mostrardec and its converted value
 * in sortidadec. The conversion uses the factors eurodec and dollardec, both derived from ratio.
 * ratio starts at canvif and is replaced when the prefs or consulta WorkManager jobs succeed, or
 * when the user picks a source in the menu through setSource. Consent gathering,
 * dismissLoaderLayout and the two sincronize methods share the consentLoadad, cargaDismissed and
 * banner flags, so a banner is requested only once consent allows ads and the loading overlay is
 * gone.
 */
package com.pelrelio.usdphp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.core.widget.CompoundButtonCompat;
import androidx.lifecycle.Lifecycle;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.ump.ConsentInformation;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public class MainActivity extends AppCompatActivity {

    /**
     * Passed to RequestConfiguration as the only test device id in initializeMobileAdsSdk.
     */
    public static final String TEST_DEVICE_HASHED_ID = "ABCDEF012345";
    private Activity act;
    /**
     * Top system bar inset in pixels. It is zero while onCreate computes positions, and the insets
     * listener updates it later.
     */
    public int barheight;
    /**
     * True when the screen is wider than 580 dp. It selects a different header height, shorter
     * keys and a medium rectangle ad.
     */
    boolean tab;
    /**
     * Set through setDestroyable. While it is true, each sincronize call destroys the banner view
     * and builds a new one.
     */
    private boolean destroyable = false;
    /**
     * True after onAdLoaded, and false after a failed load or destroyBanner. It decides whether
     * the banner must be loaded or only attached.
     */
    private boolean bannerLoadad = false;
    /**
     * True after onAdImpression. Once it is set, sincronize, sincronizeChart and
     * dismissLoaderLayout request nothing more until destroyBanner or a failed load clears it.
     */
    private boolean bannerShowed = false;
    /**
     * True once adView has been added to admaster by setBanner or onAdLoaded. It keeps setBanner
     * from adding the view twice.
     */
    private boolean bannerToShow = false;
    /**
     * True once the consent manager reports that ads can be requested, either from the stored
     * consent or from the consent callback.
     */
    private boolean consentLoadad = false;
    /**
     * True after dismissLoaderLayout has removed the overlay. Banner loading waits for it.
     */
    private boolean cargaDismissed = false;
    /**
     * Set in onPause and cleared in onResume. A banner that finishes loading while this is true is
     * not attached.
     */
    private boolean paused = false;
    private AdView adView;
    /**
     * master is the content view. mister, menulayout, admaster and loaderLayout are added to it in
     * that order in onCreate, so each later one draws above the earlier ones.
     */
    private RelativeLayout master;
    private RelativeLayout loaderLayout;
    private RelativeLayout menulayout;
    private RelativeLayout mister;
    private RelativeLayout admaster;
    /**
     * realtimerate and ecbrate are the two rates the source menu chooses between, and ratio takes
     * one of them.
     */
    private float realtimerate;
    private float ecbrate;
    /**
     * Currency codes sent to the consulta worker as PAIR1 and PAIR2.
     */
    private String monedadaltSOAP = "PHP";
    private String monedabaixSOAP = "USD";
    /**
     * Suffixes shown in taux1 and taux2 beside the two amounts; each starts with a space.
     */
    private String monedadalt = " \u20b1";
    private String monedabaix = " $";
    /**
     * Evaluates to "USDPHP" and is passed as PAIR2 to the chart worker.
     */
    private String chartString = monedabaixSOAP + monedadaltSOAP;
    /**
     * Default rate used until stored or fetched rates arrive. canvi seeds eurodec, and canvif
     * seeds every float rate field.
     */
    private String canvi = "0.0177";
    private float canvif = 0.0177F;
    /**
     * The rate in use: realtimerate when isreal is true and ecbrate otherwise. Its reciprocal
     * becomes eurodec.
     */
    private float ratio;
    /**
     * True while the menu is on screen. It flips only when the slide animation ends.
     */
    private boolean menushowed = false;
    /**
     * Source choice, where true selects realtimerate. setSource and the prefs worker result
     * replace it.
     */
    private boolean isreal = true;
    /**
     * europeseta and peseuro are the two direction toggles; the selected one carries the "on"
     * drawable.
     */
    private ImageView europeseta;
    private ImageView peseuro;
    private CheckBox checkECB;
    private CheckBox checkReal;
    private TextView resetads;
    private ConsentInformation consentInformation;
    private TextView tv1;
    private TextView tv2;
    private TextView taux1;
    private TextView taux2;
    /**
     * mostrardec is the typed amount and sortidadec its conversion. pulsatdec is the last digit
     * pressed, and auxdec is that digit's value once placed after the decimal mark.
     */
    BigDecimal mostrardec = new BigDecimal("0.0");
    BigDecimal sortidadec = new BigDecimal("0.0");
    BigDecimal pulsatdec = new BigDecimal("0.0");
    /**
     * eurodec turns a monedabaix amount into monedadalt. dollardec, its reciprocal to six places,
     * converts the other way.
     */
    BigDecimal eurodec = new BigDecimal(canvi);
    BigDecimal dollardec = new BigDecimal("0.0");
    BigDecimal auxdec = new BigDecimal("0.0");
    /**
     * The constant one used to invert eurodec.
     */
    BigDecimal uno = new BigDecimal("1.0");

    /**
     * True from the comma key until C. While it is true, new digits go after the decimal mark.
     */
    private boolean deci;
    /**
     * Divisor for the next decimal digit: 10 for the first, 100 for the second, and so on.
     */
    private double conterdeci;
    /**
     * True when the typed amount is in monedabaix and the result is in monedadalt.
     */
    private boolean europese;
    /**
     * Counts digit presses since the last clear; presionarNum ignores every digit after the
     * sixteenth.
     */
    private int i;
    /**
     * aux1 and aux2 hold the initial suffixes set in onCreate.
     */
    private String aux1;
    private String aux2;

    /**
     * Screen size in pixels (width, height) and in dp (widthDpi, heightDpi). dens is the display
     * density factor and densityDpi the matching dpi value.
     */
    int widthDpi;
    int heightDpi;
    int width;
    int height;
    int densityDpi;
    float dens;
    /**
     * Horizontal distance of the current menu slide: plus or minus 75% of the screen width.
     */
    float xto;
    /**
     * Lets initializeMobileAdsSdk run its body only once, although onCreate and the consent
     * callback may both call it.
     */
    private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);
    private GoogleMobileAdsConsentManager googleMobileAdsConsentManager;

    /**
     * Each worker is enqueued at most once per activity instance, and these flags record that.
     */
    private boolean workerChartEnqueued = false;
    private boolean workerConsultaEnqueued = false;
    private boolean workerPrefsEnqueued = false;

    public void launchPolicy(){
        Intent intent = new Intent(this, PolicyActivity.class);
        startActivity(intent);
    }

    /**
     * Switches the rate source and saves the choice under "isreal" in MisPreferencias. It reloads
     * both rates from that file, falling back to canvif for a missing key.
     */
    public void setSource(boolean isreal){

        this.isreal=isreal;

        SharedPreferences preferences = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);

        ecbrate =preferences.getFloat("guardat",canvif);
        realtimerate =preferences.getFloat("realtime",canvif);


        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isreal", this.isreal);
        editor.apply();

        // ratio must be non-zero, because 1.0f/0 is infinite and BigDecimal.valueOf throws
        // NumberFormatException for it. With 0.0177, eurodec is about 56.497 and dollardec about
        // 0.0177.
        ratio= ecbrate;

        if(this.isreal) ratio= realtimerate;

        eurodec = BigDecimal.valueOf(1.0f/ratio);
        eurodec = eurodec.setScale(6, RoundingMode.HALF_UP);
        dollardec = uno.divide(eurodec,6, RoundingMode.HALF_UP);

        // Redraws in the current direction so that both rows use the new factors.
        if(europese){
            preseu();
        }else presyen();

    }

    public void launchInfo(){
        Intent intent = new Intent(this, InfoActivity.class);
        startActivity(intent);
    }

    public void launchMoreApps(){
        Intent intent = new Intent(this, MoreAppsActivity.class);
        startActivity(intent);
    }

    /**
     * Places a view at pixel offset x,y inside a RelativeLayout through its left and top margins,
     * sized width by height. Layout constants such as MATCH_PARENT survive the double casts
     * unchanged. A res of 0 clears the background, and a null parent only sets the layout params.
     */
    public void renderView(RelativeLayout vg, View view, int res, double x, double y, double width, double height) {
        view.setBackgroundResource(res);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int)width,(int)height);
        params.setMargins((int)x, (int)y, 0, 0);
        view.setLayoutParams(params);
        if(vg!=null) vg.addView(view);
    }

    /**
     * Sizes a keypad button and gives it the key background. The position comes from the
     * GridLayout cell order, so x and y go unused; the left and top margins are 1% of the screen
     * width.
     */
    public void renderKey(GridLayout vg, View view, double x, double y, double width, double height) {
        view.setBackgroundResource(R.drawable.butonback);
        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
        params.width=(int)width;
        params.height=(int)height;
        params.setMargins((int)(this.width*0.01), (int)(this.width*0.01),(int)( this.width*0.0),(int)(width*0.0));
        view.setLayoutParams(params);
        if(vg!=null) vg.addView(view);
    }


    /**
     * Places text the same way as renderView. tamano is a size in sp, and several callers later
     * override it with a pixel size.
     */
    public void renderTextView(RelativeLayout vg,TextView view,int tamano,double x, double y, double width, double height){

        view.setTextSize(tamano);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int)width,(int)height);
        params.setMargins((int)x,(int)y,0,0);
        view.setLayoutParams(params);
        if(vg!=null) vg.addView(view);

    }


    /**
     * Makes monedabaix the input: it highlights the left toggle, converts the current amount with
     * eurodec and shows both rows rounded to two places. For example, with eurodec about 56.497,
     * an amount of 10 shows as 564.97.
     */
    public void preseu(){

        europese=true;

        europeseta.setBackgroundResource(R.drawable.lefton);
        peseuro.setBackgroundResource(R.drawable.rightoff);
        sortidadec = mostrardec.multiply(eurodec);
        mostrardec = mostrardec.setScale(2, RoundingMode.HALF_UP);
        sortidadec = sortidadec.setScale(2, RoundingMode.HALF_UP);
        tv1.setText(doubleToStringNoDecimal(mostrardec));
        taux1.setText(monedabaix);

        tv2.setText(doubleToStringNoDecimal(sortidadec));
        taux2.setText(monedadalt);
    }

    /**
     * Makes monedadalt the input and converts with dollardec. For example, with dollardec
     * 0.017700, an amount of 1000 shows as 17.70.
     */
    public void presyen(){

        europeseta.setBackgroundResource(R.drawable.leftoff);
        peseuro.setBackgroundResource(R.drawable.righton);
        europese=false;
        if(mostrardec==BigDecimal.valueOf(0L)){
            sortidadec=mostrardec;
        }else {
            sortidadec= mostrardec.multiply(dollardec);
            mostrardec = mostrardec.setScale(2, RoundingMode.HALF_UP);
            sortidadec = sortidadec.setScale(2, RoundingMode.HALF_UP);
        }

        tv1.setText(doubleToStringNoDecimal(mostrardec));
        taux1.setText(monedadalt);

        tv2.setText(doubleToStringNoDecimal(sortidadec));
        taux2.setText(monedabaix);
    }

    /**
     * Appends pulsatdec to the typed amount and recomputes the result; presionarNum calls it once
     * for each accepted digit. The suffix labels are set first so that they match europese.
     */
    public void representar(){

        if(europese){
            taux1.setText(monedabaix);
            taux2.setText(monedadalt);
        }else{
            taux2.setText(monedabaix);
            taux1.setText(monedadalt);
        }

        if(deci){
            // Decimal mode adds digit/conterdeci, so typing 12, comma, 5, 3 gives 12 + 0.5 + 0.03
            // = 12.53. Division by a power of ten always terminates, so this exact divide without
            // a scale does not throw.
            auxdec = pulsatdec.divide(BigDecimal.valueOf(conterdeci));
            mostrardec = mostrardec.add(auxdec);
            conterdeci=conterdeci*10.0;
            sortidadec= mostrardec;
            sortidadec = sortidadec.setScale(2, RoundingMode.HALF_UP);
            tv1.setText(doubleToStringNoDecimal(mostrardec));
        }else {
            // Integer mode shifts the amount one digit left, so 12 followed by 3 gives 120 + 3 =
            // 123.
            mostrardec=mostrardec.multiply(BigDecimal.valueOf(10L)).add(pulsatdec);
            tv1.setText(doubleToStringNoDecimal(mostrardec));
        }

        // The result is recomputed from the full amount on every digit, so rounding of earlier
        // results never piles up.
        if(europese){
            sortidadec= mostrardec.multiply(eurodec);
            sortidadec = sortidadec.setScale(2, RoundingMode.HALF_UP);
            tv2.setText(doubleToStringNoDecimal(sortidadec));
        }else{
            sortidadec= mostrardec.multiply(dollardec);
        }

        sortidadec = sortidadec.setScale(2, RoundingMode.HALF_UP);
        tv2.setText(doubleToStringNoDecimal(sortidadec));

    }

    /**
     * Clear key. It zeroes both amounts, leaves decimal mode, and resets the digit counter and
     * decimal divisor, so the next digit starts a new integer amount. The direction and the rates
     * are kept.
     */
    public void presionarc(){

        if(europese){
            taux1.setText(monedabaix);
            taux2.setText(monedadalt);
        }else{
            taux2.setText(monedabaix);
            taux1.setText(monedadalt);
        }

        i=0;

        mostrardec = BigDecimal.valueOf(0.0);
        sortidadec = BigDecimal.valueOf(0.0);
        conterdeci=10.0D;
        deci=false;

        tv1.setText(doubleToStringNoDecimal(mostrardec));
        tv2.setText(doubleToStringNoDecimal(mostrardec));
    }

    /**
     * Only turns decimal mode on. Pressing it again changes nothing, and it does not count toward
     * the 16-digit limit.
     */
    public void presionarcoma(){

        deci=true;

    }

    /**
     * The counter rises on every press, so after 16 digits further presses change nothing until C
     * resets it.
     */
    public void presionarNum(double num){

        pulsatdec = BigDecimal.valueOf(num);
        i++;
        if(i<17) representar();
    }

    /**
     * Formats with the grouping and decimal symbols of the default locale. Values below one
     * million keep up to two decimals and larger ones keep none: in an English locale, 1234.5
     * gives "1,234.5" and 2000000.75 gives "2,000,001" under DecimalFormat's default half-even
     * rounding.
     */
    public static String doubleToStringNoDecimal(BigDecimal dubValue) {

        DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance(Locale.getDefault());

        if(dubValue.compareTo(BigDecimal.valueOf(1000000L))==-1) {
            formatter.applyPattern("#,###.##");
        }else{
            formatter.applyPattern("#,###");
        }
        return formatter.format(dubValue);
    }

    /**
     * Same formatting for ints. It is used for the keypad labels, so the digits follow the default
     * locale.
     */
    public static String intToStringNoDecimal(int dubValue) {

        DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance(Locale.getDefault());
        if(dubValue<1000000) {
            formatter.applyPattern("#,###.##");
        }else{
            formatter.applyPattern("#,###");
        }

        return formatter.format(dubValue);
    }

    /**
     * Builds the whole screen in code and wires every handler. Rates and amount fields are set
     * after the views exist, presionarc then fills the rows, and loaderLayout is added last so
     * that it sits above everything until dismissLoaderLayout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EdgeToEdge.enable(this);

        // Registers this activity with the application object when it is MyApplication. Any
        // exception is swallowed so the screen is still built.
        try {
            Context app =getApplicationContext();
            if (app instanceof MyApplication) {
                MyApplication myApplication = (MyApplication) app;
                myApplication.setMainActivityInApplication(this);
            }
        }catch(Exception e){}

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        act = this;

        // densityDpi equals the density factor times 160, and widthDpi is the screen width in dp.
        densityDpi = (int) (getResources().getDisplayMetrics().density * DisplayMetrics.DENSITY_DEFAULT);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        width = displaymetrics.widthPixels;
        height = displaymetrics.heightPixels;
        dens=getResources().getDisplayMetrics().density;
        widthDpi = (int)(width/dens);


        // The colours set here on menulayout and loaderLayout are replaced further down.
        master = new RelativeLayout(this);
        master.setBackgroundResource(R.drawable.bg_02_land);
        menulayout = new RelativeLayout(this);
        mister = new RelativeLayout(this);
        admaster = new RelativeLayout(this);
        menulayout.setBackgroundColor(Color.GREEN);
        loaderLayout = new RelativeLayout(this);
        loaderLayout.setBackgroundColor(Color.RED);
        setContentView(master);

        final WindowInsetsControllerCompat windowInsetsController =
                new WindowInsetsControllerCompat(getWindow(), getWindow().getDecorView());
        // Passing false to both calls asks for light bar icons, suited to the dark background
        // drawn edge to edge.
        windowInsetsController.setAppearanceLightStatusBars(false);
        windowInsetsController.setAppearanceLightNavigationBars(false);

        // Transparent navigation bar below API 34
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
            getWindow().setNavigationBarColor(Color.TRANSPARENT);

        barheight=0;

        // Consent is gathered on every launch. The callback runs when the consent flow ends, and
        // only a positive canRequestAds starts the ads SDK.
        googleMobileAdsConsentManager = GoogleMobileAdsConsentManager.getInstance(getApplicationContext());
        googleMobileAdsConsentManager.gatherConsent(
                MainActivity.this,
                consentError -> {
                    if (googleMobileAdsConsentManager.canRequestAds()) {
                        consentLoadad=true;
                        initializeMobileAdsSdk();
                    }
                    googleMobileAdsConsentManager.isPrivacyOptionsRequired();
                });

        // This sample attempts to load ads using consent obtained in the previous session.
        if (googleMobileAdsConsentManager.canRequestAds()) {
            consentLoadad=true;
            initializeMobileAdsSdk();
        }


        // Marks screens wider than 580 dp; header, key and ad sizes below depend on it.
        tab=false;
        if(widthDpi>580) tab=true;

        // adView is created here but attached only after its size and unit are set. mister fills
        // the screen and holds the converter.
        adView = new AdView(this);
        renderView(master, mister, 0, 0, 0, width, height);

        // The listener pads mister on the left, top and right only, so content clears the status
        // bar and side cutouts. From API 34 admaster also gets bottom padding, which keeps the
        // banner above the navigation bar.
        ViewCompat.setOnApplyWindowInsetsListener(master, (v, windowInsets) -> {
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            // Apply the insets paddings to the view.
            mister.setPadding(insets.left, insets.top, insets.right, 0);
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
                admaster.setPadding(insets.left, insets.top, insets.right, insets.bottom);
            else admaster.setPadding(insets.left, insets.top, insets.right, 0);
            // barheight is still 0 when the positions below are computed, so the vertical room for
            // the bars comes from this padding.
            barheight=insets.top;

            // Return CONSUMED if you don't want the window insets to keep passing
            // down to descendant views.
            return windowInsets;
        });

        // tvh is the header height (15% of the screen), buth the chart button size and chartH the
        // menu icon size.
        int tvh=(int)(height*0.15);
        int buth=(int)(height*0.1);
        int chartH=(int)(height*0.07);

        if(tab){
            tvh=(int)(height*0.145);
            buth=(int)(height*0.105);
        }

        // Two framed rows sit under the header, 6.8% of the height apart, behind tv1 and tv2.
        RelativeLayout btt1 = new RelativeLayout(this);
        renderView(mister, btt1,R.drawable.caja, width*0.01, height*0.01+tvh + barheight, width*0.98, height*0.052);
        RelativeLayout btt2 = new RelativeLayout(this);
        renderView(mister, btt2,R.drawable.caja, width*0.01,height*0.078+tvh + barheight, width*0.98, height*0.052);


        europeseta = new ImageView(this);
        peseuro = new ImageView(this);
        ImageView chart = new ImageView(this);
        Button menu = new Button(this);
        tv1 = new TextView(this);
        tv2 = new TextView(this);
        taux1 = new TextView(this);
        taux2 = new TextView(this);


        // diss is half the width left after the chart button and the menu icon, and each direction
        // toggle is centred in one half. For example, width 1080 and height 2000 give buth 200,
        // chartH 140 and diss (1080 - 200 - 133) / 2 = 373.5.
        double diss=(width-buth-chartH*0.95)*0.5;

        renderView(mister, europeseta,R.drawable.lefton, diss*0.5-tvh*0.5+width*0.03+buth, height*0.005 + barheight, tvh*0.98, tvh*0.98);
        renderView(mister, peseuro,R.drawable.rightoff, diss*0.5-tvh*0.5+diss+width*0.01+buth, height*0.005 + barheight, tvh*0.98, tvh*0.98);
        renderView(mister, chart,R.drawable.btt_grafica_degra, width*0.02, height*0.005+tvh*0.5-buth*0.5 + barheight, buth, buth);
        renderView(mister, menu,R.drawable.menu_icon_, width-chartH, height*0.005+tvh*0.5-chartH*0.5 + barheight, chartH, chartH);

        final RelativeLayout vg=mister;

        europeseta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preseu();
            }
        });
        peseuro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presyen();
            }
        });

        chart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presschart();
            }
        });

        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                presmenu();

            }
        });

        // The amount rows take 82% of the width with right-aligned text, and the currency suffixes
        // start at 81%.
        renderTextView(vg, tv1,24,0, tvh + height*0.0019 + barheight, width*0.82, height*0.057);

        // size grows with screen width and is the divisor for the menu text sizes below, so a
        // smaller size means larger text.
        int size=16;
        if(widthDpi>610) size=18;
        else if(widthDpi>580) size=17;
        else size=16;

        tv1.setTextColor(Color.WHITE);
        tv1.setText("0.0");
        // A pixel size of 4.7% of the screen height replaces the sp size passed to renderTextView.
        tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(height*0.047));
        tv1.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

        renderTextView(vg, tv2,24,0, tvh + height*0.069 + barheight, width*0.82, height*0.057);

        tv2.setTextColor(Color.WHITE);
        tv2.setText("0.0");
        tv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(height*0.047));
        tv2.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

        renderTextView(vg, taux1,24,width*0.81, tvh + height*0.005 + barheight, width*0.25, height*0.057);

        taux1.setTextColor(Color.WHITE);
        tv1.setText(aux1);
        taux1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(height*0.0396));
        taux1.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        renderTextView(vg, taux2,24,width*0.81, tvh + height*0.073 + barheight, width*0.25, height*0.057);

        taux2.setTextColor(Color.WHITE);
        tv2.setText("11");
        taux2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(height*0.0396));
        taux2.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        taux2.setSingleLine();
        taux1.setSingleLine();

        // Three keys of 31.66% plus a 1% margin each fill about 98% of the width, which matches
        // the width of the grid.
        int keysW=(int)(width*0.3166);
        int keysH;
        if(tab) keysH=(int)(height*0.093);
        else  keysH=(int)(height*0.103);

        // The grid fills row by row in addView order, so the renderKey calls below produce the
        // rows 7 8 9 / 4 5 6 / 1 2 3 / 0 , C.
        GridLayout gl = new GridLayout(this);
        gl.setColumnCount(3);

        // The numbers in the button names do not match their labels. Each listener below passes
        // the digit shown on its own button; for example, num9 shows 3 and sends 3.
        Button num1 = new Button(this);
        num1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(height*0.044));
        num1.setText(intToStringNoDecimal(7));
        num1.setTextColor(Color.WHITE);
        Button num2 = new Button(this);
        num2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(height*0.044));
        num2.setText(intToStringNoDecimal(8));
        num2.setTextColor(Color.WHITE);
        Button num3 = new Button(this);
        num3.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(height*0.044));
        num3.setText(intToStringNoDecimal(9));
        num3.setTextColor(Color.WHITE);
        Button num4 = new Button(this);
        num4.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(height*0.044));
        num4.setText(intToStringNoDecimal(6));
        num4.setTextColor(Color.WHITE);
        Button num5 = new Button(this);
        num5.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(height*0.044));
        num5.setText(intToStringNoDecimal(5));
        num5.setTextColor(Color.WHITE);
        Button num6 = new Button(this);
        num6.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(height*0.044));
        num6.setText(intToStringNoDecimal(4));
        num6.setTextColor(Color.WHITE);
        Button num7 = new Button(this);
        num7.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(height*0.044));
        num7.setText(intToStringNoDecimal(1));
        num7.setTextColor(Color.WHITE);
        Button num8 = new Button(this);
        num8.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(height*0.044));
        num8.setText(intToStringNoDecimal(2));
        num8.setTextColor(Color.WHITE);
        Button num9 = new Button(this);
        num9.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(height*0.044));
        num9.setText(intToStringNoDecimal(3));
        num9.setTextColor(Color.WHITE);
        Button numc = new Button(this);
        numc.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(height*0.044));
        numc.setText("C");
        numc.setTextColor(Color.WHITE);
        Button num_coma = new Button(this);
        num_coma.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(height*0.044));
        num_coma.setText(",");
        num_coma.setTextColor(Color.WHITE);
        Button num0 = new Button(this);
        num0.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(height*0.044));
        num0.setText(intToStringNoDecimal(0));
        num0.setTextColor(Color.WHITE);

        num9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presionarNum(3);
            }
        });
        num8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presionarNum(2);
            }
        });
        num7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presionarNum(1);
            }
        });
        num0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presionarNum(0);
            }
        });
        num1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presionarNum(7);
            }
        });
        num2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presionarNum(8);
            }
        });
        num3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presionarNum(9);
            }
        });
        num4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presionarNum(6);
            }
        });
        num5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presionarNum(5);
            }
        });
        num6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presionarNum(4);
            }
        });
        num_coma.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presionarcoma();
            }
        });
        numc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presionarc();
            }
        });

        renderKey(gl, num1, 0, 0,keysW,keysH);
        renderKey(gl, num2, 0, 0,keysW,keysH);
        renderKey(gl, num3, 0, 0,keysW,keysH);
        renderKey(gl, num6, 0, 0,keysW,keysH);
        renderKey(gl, num5, 0, 0,keysW,keysH);
        renderKey(gl, num4, 0, 0,keysW,keysH);
        renderKey(gl, num7, 0, 0,keysW,keysH);
        renderKey(gl, num8, 0, 0,keysW,keysH);
        renderKey(gl, num9, 0, 0,keysW,keysH);
        renderKey(gl, num0, 0, 0,keysW,keysH);
        renderKey(gl, num_coma, 0, 0,keysW,keysH);
        renderKey(gl, numc, 0, 0,keysW,keysH);

        // The grid starts 14% of the height below the header, under the two result rows.
        renderView(vg, gl, 0, width*0.01, tvh + height*0.14 + barheight, width*0.98, ViewGroup.LayoutParams.WRAP_CONTENT);

        // With default margins off, only the margins from renderKey apply.
        gl.setUseDefaultMargins(false);

        // The menu is 75% of the screen wide and starts fully off screen to the left. presmenu
        // slides it in by the same amount.
        renderView(master, menulayout, 0, -width*0.75, 0, width*0.75, ViewGroup.LayoutParams.MATCH_PARENT);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        heightDpi=(int)(this.height/dens);
        // converterHeightDpi is the height in dp taken by the converter area (79.5% of the screen).
        // The large banner is chosen only when at least 100 dp are left over. Example: 2000 px at
        // density 2.5 gives heightDpi 800 and converterHeightDpi 636, and 800 > 736 selects
        // LARGE_BANNER.
        int converterHeightDpi=(int)((height*0.715+height*0.08)/dens);
        // Tablets get a medium rectangle, and all three size choices use the same ad unit
        // resource.
        if(tab) {
            adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            adView.setAdUnitId(getString(R.string.admobid_large));
        }
        else  if((heightDpi)>(converterHeightDpi+100)){
            adView.setAdSize(AdSize.LARGE_BANNER);
            adView.setAdUnitId(getString(R.string.admobid_large));
        }
        else {
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(getString(R.string.admobid_large));
        }
        // The banner sits at the bottom centre of admaster, a full-screen layer above the
        // converter.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        adView.setLayoutParams(params);
        renderView(master, admaster, 0, 0, 0, width, height);
        admaster.addView(adView);

        // Initial state: empty amount, integer mode and monedabaix as input, which matches the
        // highlighted left toggle.
        mostrardec = mostrardec.setScale(2, RoundingMode.HALF_UP);
        sortidadec = sortidadec.setScale(2, RoundingMode.HALF_UP);
        pulsatdec = pulsatdec.setScale(2, RoundingMode.HALF_UP);
        eurodec = eurodec.setScale(2, RoundingMode.HALF_UP);
        auxdec = auxdec.setScale(2, RoundingMode.HALF_UP);
        deci=false;
        conterdeci=10.0D;
        europese = true;
        aux1=monedabaix;
        i=0;
        aux2=monedadalt;

        tv1.setText("0.0");
        tv2.setText("0.0");
        taux1.setText(aux1);
        taux2.setText(aux2);

        // Until a worker or setSource supplies rates, every rate equals canvif.
        ecbrate=canvif;
        realtimerate=canvif;
        ratio=canvif;

        // The prefs worker receives the default rate and both suffixes, and its result sets isreal
        // and both rates.
        if(!workerPrefsEnqueued) {
            enqueuePrefsWorker(canvif, monedabaix,monedadalt);
            workerPrefsEnqueued=true;
        }
        // Same derivation as in setSource: with canvif 0.0177, eurodec is about 56.497 and
        // dollardec about 0.0177.
        ratio= ecbrate;
        if(isreal) ratio= realtimerate;
        eurodec = BigDecimal.valueOf(1.0f/ratio);
        dollardec = uno.divide(eurodec,6, RoundingMode.HALF_UP);
        eurodec = eurodec.setScale(6, RoundingMode.HALF_UP);

        menulayout.setBackgroundColor(Color.BLACK);

        TextView moreapps = new TextView(this);
        moreapps.setTextColor(Color.WHITE);
        moreapps.setText(getString(R.string.more_apps));
        // width*DENSITY_DEFAULT/densityDpi is the screen width in dp, so the menu text scales with it.
        // Example: 411 dp / 15 gives 27.
        renderTextView(menulayout, moreapps,(width*DisplayMetrics.DENSITY_DEFAULT/densityDpi)/(size-1),width*0.04, height*0.175, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);


        TextView info = new TextView(this);
        info.setTextColor(Color.WHITE);
        info.setText("Information");
        renderTextView(menulayout, info,(width*DisplayMetrics.DENSITY_DEFAULT/densityDpi)/(size-1),width*0.04, height*0.085, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView share = new TextView(this);
        share.setTextColor(Color.WHITE);
        share.setText(getString(R.string.share_apps));
        renderTextView(menulayout, share,(width*DisplayMetrics.DENSITY_DEFAULT/densityDpi)/(size),width*0.04, height*0.265, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);


        TextView selectsource = new TextView(this);
        selectsource.setTextColor(Color.WHITE);
        selectsource.setText(getString(R.string.select_source));
        renderTextView(menulayout, selectsource,(width*DisplayMetrics.DENSITY_DEFAULT/densityDpi)/(size),width*0.04, height*0.365, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);


        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchInfo();
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareThisApp();
            }
        });

        moreapps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchMoreApps();
            }
        });

        // An empty listener makes the menu clickable, so it consumes taps that would otherwise
        // reach the views behind it.
        menulayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        checkReal = new CheckBox(this);
        checkReal.setText(getString(R.string.realtime));
        checkReal.setTextColor(Color.WHITE);
        // The text size is the width in dp divided by size + 3; for example, 411 / 19 = 21.
        checkReal.setTextSize(width*DisplayMetrics.DENSITY_DEFAULT/densityDpi/(size+3));

        checkECB = new CheckBox(this);
        checkECB.setText(getString(R.string.last_official));
        checkECB.setTextColor(Color.WHITE);
        checkECB.setTextSize(width*DisplayMetrics.DENSITY_DEFAULT/densityDpi/(size+3));

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            CompoundButtonCompat.setButtonTintList(checkECB,ColorStateList.valueOf(Color.WHITE));
            CompoundButtonCompat.setButtonTintList(checkReal,ColorStateList.valueOf(Color.WHITE));
        }else {
            checkECB.setButtonTintList(ColorStateList.valueOf(Color.WHITE));
            checkReal.setButtonTintList(ColorStateList.valueOf(Color.WHITE));
        }

        renderView(menulayout, checkECB, 0,  width*0.03, height*0.51, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        renderView(menulayout, checkReal, 0,  width*0.03, height*0.43, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The initial checks follow isreal, which still holds its field default here. The prefs
        // worker result updates both boxes later.
        if(isreal) checkReal.setChecked(true);
        else checkECB.setChecked(true);

        // The two boxes act as a radio pair: each listener checks its own box, clears the other
        // and calls setSource.
        checkReal.setOnClickListener(v -> {
            checkReal.setChecked(true);
            checkECB.setChecked(false);
            setSource(true);
        });

        checkECB.setOnClickListener(v -> {
            checkECB.setChecked(true);
            checkReal.setChecked(false);
            setSource(false);
        });

       resetads = new TextView(this);
       resetads.setTextColor(Color.WHITE);
       resetads.setText("Reset Ads config.");
       renderTextView(menulayout, resetads,(width*DisplayMetrics.DENSITY_DEFAULT/densityDpi)/(size+1),width*0.04, height*0.68, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

       resetads.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               resetConsent();
           }
       });
       resetads.setVisibility(View.VISIBLE);

        TextView privacypolicy = new TextView(this);
        privacypolicy.setTextColor(Color.WHITE);
        privacypolicy.setText("Privacy Policy");
        renderTextView(menulayout, privacypolicy,(width*DisplayMetrics.DENSITY_DEFAULT/densityDpi)/(size+2),width*0.04, height*0.62, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        privacypolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchPolicy();
            }
        });

        // Fills both rows with 0 and sets the suffixes for the current direction.
        presionarc();


        // The overlay covers the whole screen and blocks taps until dismissLoaderLayout removes it.
        renderView(master,loaderLayout, 0, 0, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Fully transparent red (alpha 0)
        loaderLayout.setBackgroundColor(0x00FF0000);
        cargaDismissed=false;

        // The spinner fills the middle half of the overlay.
        ProgressBar progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleSmall);
        renderView(loaderLayout, progressBar, 0, width*0.25, height*0.25, width*0.5, height*0.5);
        Drawable drawable = progressBar.getIndeterminateDrawable();
        // SRC_IN recolours the spinner to a light grey at about 78% opacity (200 of 255).
        drawable.setColorFilter(Color.argb(200,230,230,230), android.graphics.PorterDuff.Mode.SRC_IN);

        // Back closes the menu when it is open. Otherwise the callback disables itself before
        // re-dispatching, so the dispatcher falls through to the default handling instead of
        // calling this callback again.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {

                if (menushowed){
                    presmenu();

                }else {
                    setEnabled(false); // disable this callback
                    getOnBackPressedDispatcher().onBackPressed();
            }
        }});

    }

    /**
     * Shares a fixed plain-text message with store links through ACTION_SEND.
     */
    public void shareThisApp(){
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, "Currency Converter Philippine Peso to US Dollar market://details?id=com.pelrelio.usdphp&source=shareappand" +
                " or iOS https://itunes.apple.com/app/1038563997?utm_source=sharemoreapps ");
        intent.setType("text/plain");
        startActivity(intent);

    }

    public void presschart() {
        Intent intent = new Intent(this, NewChart.class);
        startActivity(intent);

    }
    /**
     * Slides menulayout by 75% of the width over 300 ms, to the right to open and to the left to
     * close. menushowed flips only when the slide ends, so a second tap during the slide still
     * reads the old state.
     */
    public void presmenu(){

        if(menushowed==false){
            xto=width*0.75F;
            Log.d("SD","menushowed false");
        }else{
            xto=-width*0.75F;
            Log.d("SD","menushowed true");
        }
        TranslateAnimation translationAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, xto, Animation.ABSOLUTE, (0), Animation.ABSOLUTE, (0));

        translationAnimation.setDuration(300);
        translationAnimation.setFillEnabled(true);

        translationAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // The animation only moves the drawing, so leftMargin is shifted by the same xto
                // to keep the menu where it landed. With width 1080, opening moves it from -810 to
                // 0.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) menulayout.getLayoutParams();
                layoutParams.topMargin+=(width*0.0);
                layoutParams.leftMargin+=(xto);
                menulayout.setLayoutParams(layoutParams);
                menushowed = !menushowed;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        menulayout.startAnimation(translationAnimation);
    }

    @Override
    public void onStart() {

        super.onStart();

    }


    @Override
    public void onStop() {

        super.onStop();

    }

    /**
     * While paused is true, onAdLoaded does not attach the banner.
     */
    @Override
    public void onPause() {
        super.onPause();

        paused = true;

    }

    /**
     * The workers are enqueued on the first resume only; the flags keep later resumes from
     * enqueuing them again for this instance.
     */
    @Override
    protected void onResume() {
        super.onResume();

        Log.d("percentix","dins onresume act");

        if(!workerConsultaEnqueued) {
            enqueueConsultaWorker(monedabaixSOAP,monedadaltSOAP);
            workerConsultaEnqueued=true;
        }

        if(!workerChartEnqueued) {
            enqueueChartWorker("EUR",chartString);
            workerChartEnqueued=true;
        }

        paused = false;

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return true;
    }


    /**
     * getAndSet lets only the first caller through, and every later call returns at once.
     */
    private void initializeMobileAdsSdk() {
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return;
        }

        // Set your test devices.
        MobileAds.setRequestConfiguration(
                new RequestConfiguration.Builder()
                        .setTestDeviceIds(Arrays.asList(TEST_DEVICE_HASHED_ID))
                        .build());

        // Initialization runs off the main thread. The banner is loaded from here only if the
        // overlay is already gone; otherwise dismissLoaderLayout starts it. loadBanner touches
        // views, so it is posted with runOnUiThread.
        new Thread(() -> {
            MobileAds.initialize(MainActivity.this, initializationStatus -> {
            });

            if (cargaDismissed) {
                runOnUiThread(() -> {
                    // Load an ad on the main thread.
                    loadBanner();
                });
            }
        }).start();
    }

    /**
     * Opens the consent privacy options form and shows any form error in a toast. It also closes
     * the menu if it is open and stores false for "callable" in localPreferences.
     */
    private void resetConsent(){

        googleMobileAdsConsentManager.showPrivacyOptionsForm(
                this,
                formError -> {
                    if (formError != null) {
                        Toast.makeText(MainActivity.this, formError.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });

        if(menushowed) presmenu();
        SharedPreferences preferences = getSharedPreferences("localPreferences", Context.MODE_PRIVATE);
        preferences.edit().putBoolean("callable",false).apply();

    }
    /** Removes the loading overlay and shows the banner if consent allows. */
    public void dismissLoaderLayout() {
        // Removal is wrapped in a try, so the flag below is set even if it throws.
        try{
            master.removeView(loaderLayout);
        }catch(Exception e){

        }
        cargaDismissed=true;

        // A banner request needs consent and no recorded impression. An ad that has already loaded
        // is only attached.
        if(consentLoadad && !bannerShowed) {
            Log.e("prober", "dins if dismiloader");
            if (!bannerLoadad) loadBanner();
            else setBanner();
        }else Log.e("prober", "dins ELSE dismiloader");

    }



    /**
     * Sets a new listener and requests an ad into the current adView. The flags set by the
     * listener drive sincronize and dismissLoaderLayout.
     */
    public void loadBanner(){

        Log.e("prober", "dins Loadbanner");
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("adderon", "dins Google onAdLoaded");
                bannerLoadad=true;
                if(cargaDismissed && !paused) {
                    // adView may already have a parent, since onCreate and setBanner add it to
                    // admaster. addView then throws IllegalStateException, which is caught, and
                    // bannerToShow stays as it was.
                    try {
                        admaster.addView(adView);
                        bannerToShow = true;
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onAdImpression() {
                Log.e("adderon", "dins Banner Impresion");
                // Once an impression is recorded, the sync methods stop requesting ads.
                bannerShowed=true;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                Log.e("adderon", "dins Google onAdFailedToLoad: ");
                // Clearing both flags lets the next sincronize or dismissLoaderLayout call try
                // loadBanner again.
                bannerShowed=false;
                bannerLoadad=false;
            }

            @Override
            public void onAdOpened() {
                Log.e("adderon", "Google onAdOpened");
            }

            @Override
            public void onAdClosed() {
                Log.e("adderon", "dins Google onAdClosed");
            }
        });
        adView.loadAd(adRequest);
    }

    /**
     * Destroys the banner and puts a new AdView of the same size and unit in its place, then clears
     * all banner flags, so the next sincronize requests a fresh banner while consent allows it.
     */
    public void destroyBanner(){
        Log.e("adderon", "dins destroybaner act");
        // An exception skips the remaining teardown steps, but the replacement view is still
        // built.
        try {
            adView.pause();
            adView.destroy();
            admaster.removeView(adView);
        }catch (Exception e){
        }
        // The replacement copies size, unit id and layout params from the old view and is not
        // added to admaster. setBanner attaches it later, because bannerToShow is cleared below.
        AdView fresh = new AdView(this);
        fresh.setAdSize(adView.getAdSize());
        fresh.setAdUnitId(adView.getAdUnitId());
        fresh.setLayoutParams(adView.getLayoutParams());
        adView = fresh;

        bannerLoadad=false;
        bannerToShow=false;
        bannerShowed=false;
    }


    /** Flags the banner to be destroyed on the next sincronize(). */
    public void setDestroyable(boolean destroyable) {
        // destroyBanner does not clear this flag, so each sincronize call destroys the banner
        // again until this method is called with false.
        this.destroyable=destroyable;

    }

    /**
     * Attaches adView once; while bannerToShow is true, further calls do nothing.
     */
    public void setBanner() {
        if(!bannerToShow){
            try{
                admaster.addView(adView);
                bannerToShow=true;
            }catch (Exception e){}
        }
    }


    /**
     * Destroys the banner when flagged, then requests or attaches one if consent allows, no
     * impression is recorded and the overlay is gone. After a destroy all flags are clear, so the
     * same call loads a new ad into the replacement view.
     */
    public void sincronize(){
        if(destroyable) {
            destroyBanner();
        }
        if(consentLoadad && !bannerShowed && cargaDismissed) {
            if (!bannerLoadad) loadBanner();
            else setBanner();
        }
    }

    /**
     * Same as sincronize, without the destroy step.
     */
    public void sincronizeChart(){

        if(consentLoadad && !bannerShowed && cargaDismissed) {
            if (!bannerLoadad) loadBanner();
            else setBanner();
        }
    }

    /**
     * Runs ChartWorker once when a network is connected, with the two pair strings as input. The
     * observer is tied to this activity's lifecycle and takes no action for any state.
     */
    private void enqueueChartWorker(String pair1,String pair2){

        Data inputData = new Data.Builder()
                .putString("PAIR1", pair1)
                .putString("PAIR2", pair2).build();

        Constraints constraints = new Constraints.Builder().
                setRequiredNetworkType(NetworkType.CONNECTED).
                build();

        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.
                Builder(ChartWorker.class).setInputData(inputData).setConstraints(constraints).
                build();

        WorkManager workManager = WorkManager.getInstance(getApplicationContext());
        workManager.enqueue(workRequest);

        // OBSERVING WORKER
        WorkManager.getInstance(getApplicationContext()).getWorkInfoByIdLiveData(workRequest.getId()).
                observe(this, info -> {
                    if (info != null) {
                        switch(info.getState()) {
                            case ENQUEUED:
                                // Work is enqueued, waiting to run
                                break;
                            case RUNNING:
                                // Work is currently running
                                break;
                            case SUCCEEDED:
                                // Work succeeded
                                break;
                            case FAILED:
                                // Work failed
                                break;
                            case BLOCKED:
                                // Work is blocked
                                break;
                            case CANCELLED:
                                // Work was cancelled
                                break;
                        }
                    }
                });
    }

    /**
     * Runs ConsultaWorker once when a network is connected, sending the two currency codes.
     */
    private void enqueueConsultaWorker(String pair1 ,String pair2) {

        Data inputData = new Data.Builder()
                .putString("PAIR1", pair1)
                .putString("PAIR2", pair2).
                build();

        Constraints constraints = new Constraints.Builder().
                setRequiredNetworkType(NetworkType.CONNECTED).
                build();

        OneTimeWorkRequest consultaRequest = new OneTimeWorkRequest.Builder(ConsultaWorker.class)
                .setInputData(inputData)
                .setConstraints(constraints)
                .build();

        WorkManager.getInstance(getApplicationContext()).enqueue(consultaRequest);

        WorkManager.getInstance(getApplicationContext()).getWorkInfoByIdLiveData(consultaRequest.getId())
                .observe(this, workInfo -> {

                    // Verificar si la actividad sigue viva y es válida
                    if (isFinishing() || isDestroyed() || act == null) {
                        return;
                    }

                    // Verificar ciclo de vida de la actividad
                    if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                        return;
                    }

                    if (workInfo != null) {
                        switch (workInfo.getState()) {
                            case ENQUEUED:
                                // La tarea está en cola, esperando para ejecutarse
                                break;
                            case RUNNING:
                                // La tarea se está ejecutando ahora
                                break;
                            case SUCCEEDED:
                                // La tarea se completó con éxito
                                Data outputData = workInfo.getOutputData();

                                // A missing key reads as 0.0, and the rate that ratio picks from
                                // these must be non-zero for the reciprocal below. On success both
                                // rates are replaced and the rows are redrawn in the current
                                // direction.
                                realtimerate = outputData.getFloat("REALTIMER", 0.0F);
                                ecbrate = outputData.getFloat("ECBRATE", 0.0F);

                                ratio = ecbrate;
                                if (isreal) ratio = realtimerate;
                                eurodec = BigDecimal.valueOf(1.0f / ratio);
                                eurodec = eurodec.setScale(6, RoundingMode.HALF_UP);
                                dollardec = uno.divide(eurodec, 6, RoundingMode.HALF_UP);

                                if (europese) {
                                    preseu();
                                } else presyen();
                                break;
                            case FAILED:
                                // La tarea terminó con error
                                break;
                            case BLOCKED:
                                // La tarea está bloqueada (esto ocurre si hay downstream dependencies)
                                break;
                            case CANCELLED:
                                // La tarea fue cancelada
                                break;
                        }
                    }
                });
    }

    /**
     * Runs PrefsWorker once with no network constraint, passing the default rate and both
     * suffixes.
     */
    private void enqueuePrefsWorker(Float guardatf,String monBaix,String monAlt){

        Data inputData = new Data.Builder()
                .putFloat("CANVIF", guardatf)
                .putString("MONEDADALT", monAlt)
                .putString("MONEDABAIX", monBaix).build();

        OneTimeWorkRequest prefsRequest = new OneTimeWorkRequest.Builder(PrefsWorker.class)
                .setInputData(inputData)
                .build();

        WorkManager.getInstance(getApplicationContext()).enqueue(prefsRequest);

        WorkManager.getInstance(getApplicationContext()).getWorkInfoByIdLiveData(prefsRequest.getId())
                .observe(this, workInfo -> {
                    // Verificar si la actividad sigue viva y es válida
                    if (isFinishing() || isDestroyed() || act == null) {
                        return;
                    }

                    // Verificar ciclo de vida de la actividad
                    if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                        return;
                    }

                    if (workInfo != null) {
                        switch (workInfo.getState()) {
                            case ENQUEUED:
                                // La tarea está en cola, esperando para ejecutarse
                                break;
                            case RUNNING:
                                // La tarea se está ejecutando ahora
                                break;
                            case SUCCEEDED:
                                // La tarea se completó con éxito
                                Data outputData = workInfo.getOutputData();
                                // The stored source and rates replace the defaults, and the check
                                // boxes are synced to isreal. The rows are not redrawn here; the
                                // new factors apply from the next key press, direction tap or
                                // source change.
                                this.isreal= outputData.getBoolean("ISREAL", false);
                                checkReal.setChecked(isreal);
                                checkECB.setChecked(!isreal);
                                this.realtimerate = outputData.getFloat("REALTIMER", 0.0F);
                                this.ecbrate = outputData.getFloat("ECBRATE", 0.0F);

                                ratio= ecbrate;
                                if(this.isreal) ratio= realtimerate;

                                eurodec = BigDecimal.valueOf(1.0f/ratio);
                                dollardec = uno.divide(eurodec,6, RoundingMode.HALF_UP);
                                eurodec = eurodec.setScale(6, RoundingMode.HALF_UP);
                                break;
                            case FAILED:
                                // La tarea terminó con error
                                break;
                            case BLOCKED:
                                // La tarea está bloqueada (esto ocurre si hay downstream dependencies)
                                break;
                            case CANCELLED:
                                // La tarea fue cancelada
                                break;
                        }
                    }
                });
    }

}
