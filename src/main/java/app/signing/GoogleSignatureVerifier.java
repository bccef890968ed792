/*
 * Bundles several separate jobs in one class. Static helpers check whether a package is signed
 * with a known signature, and initialize creates the shared instance once. get loads ad flag
 * preferences into the shared preference source under its lock, and load starts emoji metadata
 * loading on a short-lived worker thread. The remaining instance methods read and write app
 * settings as content provider rows, keyed by appending the setting name to
 * FileContract.PREFERENCE_URI.
 */
package app.signing;

import com.bumptech.glide.load.model.stream.MediaStoreImageThumbLoader;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import app.ipc.stubs.PreferenceReader;
import app.ipc.stubs.PreferenceSource;
import app.ipc.stubs.PreferenceSpec;
import app.ipc.stubs.PreferenceSpecs;
import app.ipc.stubs.ReaderHolder;
import app.ipc.stubs.ValueSupplier;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.internal.play_billing.i2_2;

import ads.client.AdsServices;

import utils.FileContract;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The mode field picks the behaviour of build; mode 2 yields an image thumbnail loader and every
 * other mode a video thumbnail loader.
 */
public final class GoogleSignatureVerifier implements androidx.emoji2.text.EmojiCompat.MetadataRepoLoader, ModelLoaderFactory<Uri, java.io.InputStream>, ValueSupplier
{
    public static GoogleSignatureVerifier instance;
    public final int mode;
    public final Context context;


    /**
     * The third argument is not used, and the context is kept exactly as passed rather than as its
     * application context.
     */
    public GoogleSignatureVerifier(Context context, int mode, int i)
    {
        this.mode = mode;
        this.context = context;
    }

    public GoogleSignatureVerifier(Context context, int mode)
    {
        this.mode = mode;
        if (mode != 1) {
            this.context = context.getApplicationContext();
            return;
        }
        this.context = context.getApplicationContext();
    }


    /**
     * Only the first call creates the instance, after SignatureConstants.init; later calls change
     * nothing, whatever context they pass. A null context fails the precondition before the lock
     * is taken.
     */
    public static void initialize(Context context)
    {
        com.google.android.gms.common.internal.Preconditions.checkNotNull(context);
        synchronized (GoogleSignatureVerifier.class)
        {
            if (instance == null) {

                SignatureConstants.init(context);
                instance = new GoogleSignatureVerifier(context, 0);
            }
        }
    }


    /**
     * Requires exactly one signer. A null array returns null, and any other count logs a warning
     * and returns null. The single signature is digested and compared with each candidate through
     * equals, and the first match is returned.
     */
    public static final KnownSignature findMatchingSignature(PackageInfo info,
            KnownSignature... knownSignatures)
    {
        if (info.signatures == null) {
            return null;
        }
        if (info.signatures.length != 1) {
            Log.w("GoogleSignatureVerifier", "Package has more than one signature.");
            return null;
        }

        SignatureDigest digest = new SignatureDigest(info.signatures[0].toByteArray());

        for (int i = 0; i < knownSignatures.length; i++) {
            if (knownSignatures[i].equals(digest)) {
                return knownSignatures[i];
            }
        }
        return null;
    }

    /**
     * A null info or a null signature list gives false. Play Store or Play services installed with
     * neither system flag must match the first known signature only. Any other package may match
     * any known signature.
     */
    public static final boolean isGooglePackage(PackageInfo info)
    {
        boolean matchAnySignature;

        if (info != null && ("com.android.vending".equals(info.packageName) || "com.google.android.gms".equals(info.packageName))) {
            ApplicationInfo applicationInfo = info.applicationInfo;
            // Play Store and Play services only match every known signature when installed as (updated) system apps
            matchAnySignature = applicationInfo != null
                    && (applicationInfo.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0;
        } else {

            matchAnySignature = true;
        }

        if (info == null || info.signatures == null) {
            return false;
        }
        if (matchAnySignature) {
            return findMatchingSignature(info, KnownSignatures.signatures) != null;
        } else {

            return findMatchingSignature(info, KnownSignatures.signatures[0]) != null;
        }
    }



    /**
     * Always returns null; its work is to set up the shared preference source once. initialized is
     * checked before the lock and again inside it, so only one caller does the setup and the rest
     * return.
     */
    @Override
    public final Object get()
    {
        PreferenceSpec preferenceSpec = PreferenceSpecs.spec;
        PreferenceSource preferenceSource = AdsServices.instance.preferenceSource;
        Context context = this.context;

        if (preferenceSource.initialized) {
            return null;
        }
        synchronized (preferenceSource.lock)
        {
            if (preferenceSource.initialized) {
                return null;
            }

            if (!preferenceSource.initializing)
            {
                preferenceSource.initializing = true;
            }

            if (context.getApplicationContext() != null) {

                context = context.getApplicationContext();
            }
            preferenceSource.context = context;
            try
            {
                com.google.android.gms.common.wrappers.PackageManagerWrapper verifier = com.google.android.gms.common.wrappers.Wrappers.packageManager(context);
                String packageName = preferenceSource.context.getPackageName();
                ApplicationInfo applicationInfo;

                // A missing package or a null result leaves metaData as it was, and setup goes on.
                applicationInfo = verifier.getApplicationInfo(packageName, 128);
                preferenceSource.metaData = applicationInfo.metaData;
            } catch (PackageManager.NameNotFoundException | NullPointerException e) {
            }

            try
            {
                Context gmsCtx = preferenceSource.context;
                Context ctx = null;

                try {
                    ctx = gmsCtx.createPackageContext("com.google.android.gms", 3);
                } catch (PackageManager.NameNotFoundException e) {
                }

                // Without a Play services context, fall back to the application context if there is one
                if (ctx != null || gmsCtx == null || (ctx = gmsCtx.getApplicationContext()) != null) {
                    gmsCtx = ctx;
                }

                // If the package context lookup fails and getApplicationContext returns null,
                // gmsCtx keeps the stored context. Returning here leaves initialized false so a
                // later call retries, and the finally block still runs.
                if (gmsCtx == null) {
                    return null;
                }
                preferenceSource.sharedPreferences = gmsCtx.getSharedPreferences("google_ads_flags", 0);

                if (preferenceSource.sharedPreferences != null) {
                    preferenceSource.sharedPreferences.registerOnSharedPreferenceChangeListener(preferenceSource);
                }

                SharedPreferences prefs = preferenceSource.sharedPreferences;
                PreferenceReader prefsSource = new PreferenceReader(prefs);
                // The reader is published before the flags are read, and initialized is set last,
                // only after every earlier step finished.
                ReaderHolder.current.set(prefsSource);
                preferenceSource.readPreferences(preferenceSource.sharedPreferences);

                preferenceSource.initialized = true;

            }
            finally {
                // Runs on every exit, including the early return and exceptions, so initializing
                // is cleared and initCondition opened even when setup failed.
                preferenceSource.initializing = false;
                preferenceSource.initCondition.open();

            }

            return null;
        }
    }


    @Override
    public final void load(androidx.emoji2.text.EmojiCompat.MetadataRepoLoaderCallback loaderCallback)
    {
        // At most one worker thread with no core threads and a 15 second keep-alive, so the thread
        // exits after 15 idle seconds. Extra tasks wait in the unbounded deque. The task receives
        // the executor together with the callback.
        androidx.emoji2.text.a_2 a_2 = new androidx.emoji2.text.a_2("EmojiCompatInitializer");
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0, 1, 15L,
                TimeUnit.SECONDS, new LinkedBlockingDeque(), a_2);

        threadPoolExecutor.allowCoreThreadTimeOut(true);
        threadPoolExecutor.execute(new androidx.emoji2.text.m_2(this, loaderCallback, threadPoolExecutor));
    }

    /**
     * Reads the "value" column of the first row at PREFERENCE_URI/key. No cursor, no row or any
     * exception gives null. Once obtained, the cursor is closed on every path.
     */
    public final String queryFlag(String key) {
        try {
            ContentResolver resolver = context.getContentResolver();
            Cursor cursor = resolver.query(Uri.withAppendedPath(FileContract.PREFERENCE_URI, key), null, null, null, null);
            try {
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        String result = cursor.getString(cursor.getColumnIndex("value"));
                        return result;
                    }
                }
                return null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            return null;
        }
    }

    public final boolean isEnabled() {
        return "true".equalsIgnoreCase(queryFlag("is_purchased_hide_ads"));
    }

    /**
     * False only when show_ads is "false" and is_purchased_hide_ads is "true", in any case. A
     * missing show_ads flag gives true.
     */
    public final boolean isActive() {
        return !"false".equalsIgnoreCase(queryFlag("show_ads")) || !isEnabled();
    }

    /**
     * A missing or empty flag counts as true; otherwise Boolean.parseBoolean decides, so "TRUE" is
     * true and "yes" is false.
     */
    public final boolean shouldShowDonateTip() {
        String flag = queryFlag("show_donate_tip");
        return TextUtils.isEmpty(flag) || Boolean.parseBoolean(flag);
    }

    public final boolean showsHiddenFiles() {
        return "true".equalsIgnoreCase(queryFlag("show_hidden_files"));
    }

    /**
     * Updates the existing row first. Only when no row was updated does it insert one, with the
     * key added as _key. Any exception is ignored, so the caller cannot tell whether the value was
     * stored.
     */
    public final void putSetting(String key, String value)
    {
        Context context = this.context;
        ContentValues values = new ContentValues();
        values.put("value", value);
        try {
            Uri uri = android.net.Uri.withAppendedPath(FileContract.PREFERENCE_URI, key);
            if (context.getContentResolver().update(uri, values, null, null) <= 0) {
                values.put("_key", key);
                context.getContentResolver().insert(uri, values);
            }
        } catch (Exception e) {
        }
    }

    public final void put(String key, String value) { putSetting(key, value); }

    public final void putString(String key, String value) { putSetting(key, value); }

    @Override
    public final ModelLoader<Uri, java.io.InputStream> build(MultiModelLoaderFactory configRequest)
    {
        // Either loader is built with the stored context; the factory argument is not used.
        switch (mode)
        {
            case 2:
                GoogleSignatureVerifier config = this;
                return new MediaStoreImageThumbLoader(config.context);

            default:
                GoogleSignatureVerifier config2 = this;
                return new com.bumptech.glide.load.model.stream.MediaStoreVideoThumbLoader(config2.context);
        }
    }

    /**
     * Nothing is held that needs releasing.
     */
    @Override
    public final void teardown() {
    }

}
