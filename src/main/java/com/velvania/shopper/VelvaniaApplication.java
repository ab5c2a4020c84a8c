/*
 * Application entry point that prepares shared state before any screen starts: it loads the user
 * session and applies the saved locale when the base context is attached, then sets up app-type
 * detection, fonts, analytics and activity-lifecycle tracking in onCreate. It also swaps the
 * launcher icon between two components, a normal one and a birthday one, based on the stored
 * birthday. A session flag records which icon is active, so the swap runs only on the day the
 * birthday starts and the day after it ends, not at every launch.
 */
package com.velvania.shopper;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.velvania.shopper.custom_views.AppFonts;
import com.velvania.shopper.util.IntentHelper;
import com.velvania.shopper.util.LocaleHelper;
import com.velvania.shopper.util.Logger;

import java.util.Calendar;

public class VelvaniaApplication extends Application  {
    private static VelvaniaApplication instance = new VelvaniaApplication();

    private static String TAG = "VelvaniaApplication";

    private static FirebaseAnalytics analytics;


    public VelvaniaApplication() {

       // Each construction overwrites the static field, so getAppContext uses the instance Android
       // creates rather than the one made in the field initializer.
       instance = this;
    }

    public static Context getAppContext() {
        // Activity dışındaki contexte ihtiyacın olursa güvenle buradan getApplicationContext() alabilirsin.
        return instance.getApplicationContext();
    }

    /**
     * Stays null until onCreate has run.
     */
    public static FirebaseAnalytics getAnalytics(){
        return analytics;
    }
    @Override
    protected void attachBaseContext(Context base) {
        // The session has to be loaded before the locale is chosen, because the language is read
        // from it.
        UserSession.init(base);
        UserSession session = UserSession.instance;
        String lang = session.getLanguage();
        // An empty stored language falls back to Turkish.
        if(lang.equals(""))lang = "tr";
        super.attachBaseContext(LocaleHelper.INSTANCE.setLocale(base, lang));
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();


        Log.d("VelvaniaApplication", "onCreate");
        // Must come before checkBirthdayIcon, which reads the app type from ApplicationsManager.
        ApplicationsManager.init(getPackageName());
        registerActivityLifecycleCallbacks(IntentHelper.INSTANCE);


        AppFonts.init();

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        com.facebook.appevents.AppEventsLogger.activateApp(this);

        analytics = FirebaseAnalytics.getInstance(this);

        checkBirthdayIcon();

    }

    private void checkBirthdayIcon(){

        UserSession session = UserSession.instance;
        if(ApplicationsManager.getInstance().getAppType() != ApplicationsManager.AppType.Marasmarket){
            //Sadece Örnek mağazada çalışacak. farklı müşteri isterse burayı değiştir.
            Logger.INSTANCE.d(TAG,"Sadece Örnek mağazada çalışacak. farklı müşteri isterse burayı değiştir.");
            return;
        }


        // Clears a birthday icon left over after the birthday was removed, before the early return
        // below.
        if(session.getBirthday() == 0) {
            if(session.isBirthdayIconChanged()){
                Logger.INSTANCE.d(TAG,"Doğum yok ama ikon doğum gününde kalmış. Original haline alınıyor.");
                setBirthdayIconEnabled(false);
            }

        }

        if(session.getBirthday() == 0) {
            Logger.INSTANCE.d(TAG,"Doğum günü hiç girilmemiş");
            return;
        }

        Calendar currentCal = Calendar.getInstance();
        Calendar birthdayCal = Calendar.getInstance();
        // The birthday is stored in seconds; for example, 86400 becomes 86,400,000 ms.
        birthdayCal.setTimeInMillis(session.getBirthday()*1000);



        int day = currentCal.get(Calendar.DAY_OF_MONTH);
        int month = currentCal.get(Calendar.MONTH);

        int birthdayDay = birthdayCal.get(Calendar.DAY_OF_MONTH);
        int birthdayMonth = birthdayCal.get(Calendar.MONTH);


        // Only the day and month are compared, so the birthday matches every year whatever year
        // was stored.
        if(day==birthdayDay && month == birthdayMonth){

            if(!session.isBirthdayIconChanged()){
                Logger.INSTANCE.d(TAG,"Doğum günü tarihler aynı. Daha önce icon değiştirilmemiş, şimdi değiştirilecek.");
                setBirthdayIconEnabled(true);
            } else{
                Logger.INSTANCE.d(TAG,"Doğum günü devam ediyor. Herhangi bir değişiklik yapılmayacak.");
            }

        }else {
            if (session.isBirthdayIconChanged()) {
                Logger.INSTANCE.d(TAG,"Doğum günü bitti. icon eski haline getiriliyor.");
                setBirthdayIconEnabled(false);
            } else {
                Logger.INSTANCE.d(TAG,"Herhangi bir icon değişikliği operasyonu yapılmıyor.");
            }
        }


    }

    /**
     * Flag value 1 is DONT_KILL_APP, so the app keeps running while the launcher components
     * change.
     */
    private void setBirthdayIconEnabled(Boolean enabled){
        // State 1 enables the alias for the requested mode.
        getPackageManager().setComponentEnabledSetting(
                new ComponentName("com.velvania.ofiskutusu",
                        "com.velvania.ofiskutusu"+(enabled ? ".BirthDay" : ".Original"))
                , 1, 1);

        // State 2 disables the other alias, so only one launcher icon is shown.
        getPackageManager().setComponentEnabledSetting(
                new ComponentName("com.velvania.ofiskutusu",
                        "com.velvania.ofiskutusu"+(enabled ? ".Original" : ".BirthDay"))
                , 2, 1);

        // Recording the new state lets checkBirthdayIcon skip this call on later launches.
        UserSession.instance.setBirthdayIconChanged(enabled);

    }
}
