/*
 * Holds process-wide helpers for an Android app. Build metadata is read from the
 * de.talnolor.android.BuildConfig class through TalnolorUiUtils, and most of it is cached in lazy
 * properties. Context extensions cover resources, permissions, intents, connectivity and the soft
 * keyboard. Most build values fall back to an empty string, zero or an empty array when the class
 * or field is absent, but hciVersion throws. Thread helpers run a Runnable directly when already
 * on the target looper; otherwise they post it, and either return at once or block the caller for
 * up to four seconds. Most intent launchers go through startActivityIfAvailable, which turns any
 * launch failure into false.
 */
@file:JvmName("AppUtils")

package de.talnolor.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.speech.RecognizerIntent
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import app.talnolor.utils.TalnolorUiUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Properties
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt

@JvmField var isDebugOverride = false
@JvmField var mapsHidden = false
@JvmField var delayUpdates = false
@JvmField var mapUnavailable = false

/**
 * Resolved once on first access by chaining the class lookup, the field lookup and the static
 * read; a null at any step, or a non-String value, yields an empty string.
 */
val applicationId by lazy { TalnolorUiUtils.loadClass("de.talnolor.android.BuildConfig")?.let{ TalnolorUiUtils.findPublicField(it, "APPLICATION_ID")?.let { TalnolorUiUtils.getStaticFieldValue(it, null) } } as? String ?: "" }
// true if the BuildConfig class or its APPLICATION_ID field cannot be found
val isApplicationIdMissing by lazy { TalnolorUiUtils.loadClass("de.talnolor.android.BuildConfig")?.let{ TalnolorUiUtils.findPublicField(it, "APPLICATION_ID") } == null }

/**
 * Same lookup chain as applicationId, read from BUILD_VERSION_LABEL and cached after the first
 * access.
 */
val versionLabel by lazy {
    val c = TalnolorUiUtils.loadClass("de.talnolor.android.BuildConfig")
    val m = c?.let{ TalnolorUiUtils.findPublicField(it, "BUILD_VERSION_LABEL") }
    (m?.let { TalnolorUiUtils.getStaticFieldValue(it, null) } as? String) ?: ""
}

val flavor by lazy {
    val c = TalnolorUiUtils.loadClass("de.talnolor.android.BuildConfig")
    val m = c?.let{ TalnolorUiUtils.findPublicField(it, "FLAVOR") }
    (m?.let { TalnolorUiUtils.getStaticFieldValue(it, null) } as? String) ?: ""
}

/**
 * Falls back to 0 when the field is missing or does not hold an Int, because the as? cast yields
 * null in that case.
 */
val versionCode by lazy {
    val c = TalnolorUiUtils.loadClass("de.talnolor.android.BuildConfig")
    val m = c?.let{ TalnolorUiUtils.findPublicField(it, "TALNOLOR_VERSION_CODE") }
    (m?.let { TalnolorUiUtils.getStaticFieldValue(it, null) } as? Int) ?: 0
}

val developInfo by lazy {
    val c = TalnolorUiUtils.loadClass("de.talnolor.android.BuildConfig")
    val m = c?.let{ TalnolorUiUtils.findPublicField(it, "BUILD_DEVELOP_INFO") }
    (m?.let { TalnolorUiUtils.getStaticFieldValue(it, null) } as? String) ?: ""
}

val buildYear by lazy {
    val c = TalnolorUiUtils.loadClass("de.talnolor.android.BuildConfig")
    val m = c?.let{ TalnolorUiUtils.findPublicField(it, "BUILD_YEAR") }
    (m?.let { TalnolorUiUtils.getStaticFieldValue(it, null) } as? String) ?: ""
}

val jobVariant by lazy {
    val c = TalnolorUiUtils.loadClass("de.talnolor.android.BuildConfig")
    val m = c?.let{ TalnolorUiUtils.findPublicField(it, "BUILD_JOB_VARIANT") }
    (m?.let { TalnolorUiUtils.getStaticFieldValue(it, null) } as? String) ?: ""
}

/**
 * Not lazy, so the lookup runs when this file's class is initialised; it is true only when
 * BUILD_TYPE equals "DEBUG" in any letter case, and a missing field gives false.
 */
val isDebugBuild: Boolean = TalnolorUiUtils.loadClass("de.talnolor.android.BuildConfig")?.let{ TalnolorUiUtils.findPublicField(it, "BUILD_TYPE") }?.let{ TalnolorUiUtils.getStaticFieldValue(it, null) }.let { "DEBUG".equals((it as? String).orEmpty(), ignoreCase = true) }

/**
 * Unlike the other build values, a missing or non-String HCI_VERSION throws IllegalStateException
 * on first access instead of falling back to an empty string.
 */
val hciVersion by lazy {
    val c = TalnolorUiUtils.loadClass("de.talnolor.android.BuildConfig")
    val m = c?.let{ TalnolorUiUtils.findPublicField(it, "HCI_VERSION") }
    (m?.let { TalnolorUiUtils.getStaticFieldValue(it, null) } as? String) ?: error("Unknown HCI version")
}

/**
 * Parses hciVersion as a Double, e.g. "1.45" gives 1.45; a non-numeric value throws
 * NumberFormatException, and the error from hciVersion propagates here too.
 */
val hciVersionNumber by lazy {
    hciVersion.toDouble()
}

@Throws(IOException::class)
fun createImageFile(): File {
    // Create an image file name
    val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
    // createTempFile inserts a generated number between this prefix and ".jpg", so two calls
    // within the same second still produce distinct files.
    val imageFileName = "img_" + timeStamp + "_"
    return File.createTempFile(
            imageFileName, /* prefix */
            ".jpg", /* suffix */
            Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES
            )      /* directory */
    )
}

/**
 * Scales by the display density and rounds to the nearest pixel, e.g. 10.5 dp at density 1.5 is
 * 15.75, which rounds to 16.
 */
fun Context.dpToPx(dp: Float): Int {
    return (dp * (resources.displayMetrics.density)).roundToInt()
}

/**
 * Returns the TALNOLOR version name, optionally followed by the build flavor
 */
fun getTalnolorVersionName(addFlavor: Boolean): String {
    val c = TalnolorUiUtils.loadClass("de.talnolor.android.BuildConfig")
    val m = c?.let{ TalnolorUiUtils.findPublicField(it, "TALNOLOR_VERSION_NAME") }
    // The flavor is appended after a single space, e.g. a name "3.1" with flavor "beta" gives "3.1
    // beta".
    return (m?.let { TalnolorUiUtils.getStaticFieldValue(it, null) } as? String).toString().let {
        if (addFlavor) "$it $flavor" else it
    }
}

/**
 * Returns the version name of the COAT
 */
fun Context.getCoatVersionName(): String? {
    // Stays null when this package cannot be found, and is also null when the package has no
    // versionName.
    var coatVersion: String? = null
    try {
        val packageInfo = packageManager.getPackageInfo(packageName, 0)
        coatVersion = packageInfo.versionName
    } catch (e: PackageManager.NameNotFoundException) {
        // do nothing
    }

    return coatVersion
}

/**
 * Computed on every access, not cached: the field is split on "-", so "free-de" gives ["free",
 * "de"], and a missing field gives an empty array.
 */
val buildFlavorNames: Array<String>
    get() {
        val c = TalnolorUiUtils.loadClass("de.talnolor.android.BuildConfig")
        val m = c?.let{ TalnolorUiUtils.findPublicField(it, "BUILD_FLAVOR_NAME") }
        return (m?.let { TalnolorUiUtils.getStaticFieldValue(it, null) } as? String)?.split("-")?.toTypedArray() ?: arrayOf()
    }

/**
 * Each entry becomes its resource id, or defaultValue when the entry is not a resource reference.
 */
fun obtainResourceIds(context: Context, arrayRes: Int, defaultValue: Int): IntArray {
    val typedArray = context.resources.obtainTypedArray(arrayRes)
    val list: MutableList<Int> = ArrayList(typedArray.length())
    for (idx in 0 until typedArray.length()) {
        list.add(typedArray.getResourceId(idx, defaultValue))
    }
    // Recycled only after all indices are read, because reading a recycled TypedArray is not
    // allowed.
    typedArray.recycle()
    return list.toIntArray()
}

fun createSpeechRecognitionIntent(langModel: String?): Intent {
    return Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
            .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, langModel)
}

/**
 * Resolves a theme attribute to the resource it references; 0 from getResourceId means the current
 * theme does not set the attribute.
 */
fun Context.obtainResourceIdFromAttribute(attributeId: Int): Int {
    val attribute = intArrayOf(attributeId)
    val array = theme.obtainStyledAttributes(attribute)
    val resourceId = array.getResourceId(0, 0)
    array.recycle()

    if (resourceId == 0) {
        throw Resources.NotFoundException("Could not find Resource referenced by Theme-Attribute \""
                + resources.getResourceName(attributeId) + "\"")
    }

    return resourceId
}

/**
 * Looks up a raw resource by name in this package and parses it as a UTF-8 properties file; it
 * returns null when no raw resource has that name.
 */
fun Context.readResourceTable(table: String?): Properties? {
    val idTable = resources.getIdentifier(table, "raw", packageName)
    if (idTable == 0) {
        return null
    }

    val props = Properties()

    // use closes the reader and the raw stream even if load throws.
    InputStreamReader(resources.openRawResource(idTable), "UTF-8").use {
        props.load(it)
    }

    return props
}

/**
 * On the handler's own looper the action runs inline, because posting and then waiting there would
 * block the very thread that must run it.
 */
fun runOnHandlerAndWait(handler: Handler, action: Runnable) {

    if (Looper.myLooper() == handler.looper) {
        action.run()
    } else {
        val semaphore = Semaphore(0)
        handler.post {
            action.run()
            semaphore.release()
        }
        try {
            // Waits at most 4 seconds; after a timeout the method returns while the posted action
            // may still run later, and the result of tryAcquire is not checked.
            semaphore.tryAcquire(4_000L, TimeUnit.MILLISECONDS)
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
    }
}

fun runOnUiThreadAndWait(action: Runnable) {
    val mainLooper = Looper.getMainLooper()
    // Runs inline on the main thread, because blocking that thread to wait for itself could never
    // finish.
    if (mainLooper.thread === Thread.currentThread()) {
        action.run()
    } else {
        try {
            runBlocking {
                //wait for a result without blocking the UI thread
                try {
                    withTimeout(4_000L) {
                        // The job is launched in GlobalScope rather than as a child, so when
                        // withTimeout expires only the join is cancelled and the action can still
                        // run on the main thread afterwards.
                        val job = GlobalScope.launch(Dispatchers.Main) {
                            action.run()
                        }
                        job.join()
                    }
                } catch (te: TimeoutCancellationException) {
                    // timeout reached
                }
            }
        } catch (e: InterruptedException) {
            // Restores the interrupt flag so code further up can still see the interruption.
            Thread.currentThread().interrupt()
        }
    }
}

/**
 * Off the main thread this only posts, so the caller cannot assume the runnable has finished when
 * the call returns.
 */
fun runOnUiThread(runnable: Runnable) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
        runnable.run()
    } else {
        Handler(Looper.getMainLooper()).post(runnable)
    }
}

fun Context.hasPermission(permission: String): Boolean {
    return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
}

fun Context.isSMSAvailable(): Boolean {
    return (packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)
            || packageManager.hasSystemFeature("android.hardware.telephony.cdma"))
}

/**
 * The number is put unchanged into a tel: URI and opens the dialer without placing a call; the
 * result is false when no activity accepts the intent.
 */
fun Context.dialPhoneNumber(phoneNumber: String): Boolean {
    val intent = Intent(Intent.ACTION_DIAL).apply {
        data = Uri.parse("tel:$phoneNumber")
    }

    return startActivityIfAvailable(intent)
}

/**
 * Reports false when no LocationManager is available.
 */
fun Context.isGPSEnabled(): Boolean {
    val locationManager = getSystemService(LocationManager::class.java)
    return locationManager?.isProviderEnabled(LocationManager.GPS_PROVIDER) ?: false
}

fun Context.isRtl(): Boolean {
    val config = resources.configuration
    return config.layoutDirection == View.LAYOUT_DIRECTION_RTL
}

@SuppressLint("QueryPermissionsNeeded")
fun Context.isVoiceInputAvailable(): Boolean {
    val speech = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
    return packageManager.queryIntentActivities(speech, 0).isNotEmpty()
}

@Suppress("DEPRECATION")
fun Context.isDeviceOnline(): Boolean {
    val connectivityManager = getSystemService(ConnectivityManager::class.java)

    // without a connectivity manager the device is assumed to be online
    if (connectivityManager != null) {
        // Returns true as soon as any network reports CONNECTED, and false when none does,
        // including when there are no networks.
        connectivityManager.allNetworks.forEach {
            val networkInfo = connectivityManager.getNetworkInfo(it)
            if (networkInfo?.state == NetworkInfo.State.CONNECTED) {
                return true
            }
        }

        return false
    }

    return true
}

/**
 * Catches every Throwable, so a missing handler, a SecurityException or starting from a
 * non-activity context without FLAG_ACTIVITY_NEW_TASK all yield false instead of propagating.
 */
fun Context.startActivityIfAvailable(intent: Intent?): Boolean {
    return try {
        startActivity(intent)
        true
    } catch (e: Throwable) {
        false
    }
}

@JvmOverloads
fun Context.viewUrl(url: String, flags: Int = 0): Boolean {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).setFlags(flags)
    return startActivityIfAvailable(intent)
}

fun Context.sendMessage(subject: String?, message: String?, extraText: String?, flags: Int) {
    val intent = Intent(Intent.ACTION_SEND)
    intent.type = "text/plain"
    intent.putExtra(Intent.EXTRA_SUBJECT, subject)
    intent.putExtra(Intent.EXTRA_TEXT, message)

    startActivityIfAvailable(intent)
}

fun Context.showKeyboard(view: View?) {
    getSystemService(InputMethodManager::class.java)?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
}

fun Context.hideKeyboard(view: View?) {
    // Returns early because hiding the keyboard needs the view's window token.
    if (view == null) return
    getSystemService(InputMethodManager::class.java)?.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
}

fun Context.openSystemPermissionSettingsForApp() {
    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:$packageName"))
    intent.addCategory(Intent.CATEGORY_DEFAULT)
    // FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity context; unlike the other
    // launchers, a failure to start propagates to the caller.
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    startActivity(intent)
}

/**
 * Always posts, even on the main thread, so the runnable runs after the current message finishes.
 */
fun post(runnable: Runnable) {
    Handler(Looper.getMainLooper()).post(runnable)
}

/** The HCI server of the configuration (URL_HCI_SERVER), or null before a configuration exists. */
fun getServerUrl(): String? = de.talnolor.app.MainConfig.instance?.properties?.getString("URL_HCI_SERVER", null)

/**
 * Two-letter language code of the default locale, e.g. "de", without the country.
 */
fun getLanguage(): String = Locale.getDefault().language

/** The display density, e.g. 2.0 for xhdpi. */
fun getScale(): Float = Resources.getSystem().displayMetrics.density

/** The long screen side divided by the short one. */
fun getScreenRatio(): Float {
    // A 1080 by 2340 screen gives 2340 / 1080, about 2.17, whatever the orientation.
    val metrics = Resources.getSystem().displayMetrics
    return maxOf(metrics.widthPixels, metrics.heightPixels).toFloat() / minOf(metrics.widthPixels, metrics.heightPixels)
}

/**
 * Uses the smallest width in dp, so the result does not change when the device rotates.
 */
fun isTablet(context: Context): Boolean = context.resources.configuration.smallestScreenWidthDp >= 600

/** The country codes of the build (BuildConfig.COUNTRY_CODES), empty when the build has none. */
fun getCountryCodes(): Array<String> {
    val c = TalnolorUiUtils.loadClass("de.talnolor.android.BuildConfig")
    val m = c?.let { TalnolorUiUtils.findPublicField(it, "COUNTRY_CODES") }
    // The as? cast yields null when the field is not an array, which falls back to an empty array;
    // the unchecked element type is not verified.
    @Suppress("UNCHECKED_CAST")
    return (m?.let { TalnolorUiUtils.getStaticFieldValue(it, null) } as? Array<String>) ?: emptyArray()
}

/** The copyright year shown in the notes: the build year. */
fun getCopyrightValue(): String = buildYear

fun getCopyrightHolder(): String = buildYear
