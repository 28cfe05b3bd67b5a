/*
 * Shows a clickable-text dialog built from three string resources; the third part is bold, blue,
 * not underlined, and acts as a link. Tapping the link closes the dialog. It then starts the
 * target app through its configured scheme if the configured package is installed, and otherwise
 * opens that package's store page. A shared reference cell holds a weak reference to the dialog.
 * The link, cancel and dismiss handlers all close the dialog through one Dismisser, which clears
 * the cell afterwards.
 */
package app.format;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;

import androidx.appcompat.app.AlertDialog;

import app.dialogs.CancelListener;
import app.location.PlatformKitHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import java.lang.ref.WeakReference;

/**
 * Shows a dialog telling the user that the app has moved, with a link that opens
 * the other app if it is installed, or its store page otherwise.
 */
public final class MovedAppDialog {

    public static final void showMovedAppDialog(Context context) {
        // Package id of the target app, read from settings; it is used both for the installation
        // check and for the store page.
        final String appId = MainConfig.instance.settings.getString("SBB_APP_URI", "");

        // Stays empty until the dialog is created at the end of this method; dismiss treats an
        // empty cell as nothing to close.
        final Ref.ObjectRef dialogRef = new Ref.ObjectRef<>();
        dialogRef.element = null;
        // The link, cancel and dismiss paths all go through dismiss, which clears the cell after
        // closing, so later calls find nothing to close.
        class Dismisser extends Lambda implements Function1 {

            public final void dismiss() {
                WeakReference ref = (WeakReference) dialogRef.element;
                if (ref != null) {
                    AlertDialog alert = (AlertDialog) ref.get();
                    if (alert != null) {
                        alert.dismiss();
                    }
                }
                dialogRef.element = null;
            }

            public Dismisser() {
                // Lambda needs the function's arity, which is 1 for this one-argument Function1.
                super(1);
            }

            @Override
            public Object invoke( Object o) {
                dismiss();
                return Unit.INSTANCE;
            }
        }
        Dismisser dismisser;
        dismisser = new Dismisser();

        // Held weakly so the link span does not keep the context alive; if the context has been
        // collected, a click only closes the dialog.
        final WeakReference reference = new WeakReference(context);

        ClickableSpan link;
        link = new ClickableSpan() {

            @Override
            public void onClick(View view) {
                // Closed first, so the dialog goes away whatever happens with the launch below.
                dismisser.dismiss();

                Context context = (Context) reference.get();
                if (context != null) {
                    Boolean appInstalled = false;

                    if (appId != null) {
                        PackageManager packageManager = context.getPackageManager();
                        try {
                            // getPackageInfo throws NameNotFoundException when the package is
                            // absent, and that exception is how installation is tested here.
                            packageManager.getPackageInfo(appId, PackageManager.GET_ACTIVITIES);
                            appInstalled = true;
                        } catch (PackageManager.NameNotFoundException e) {
                            appInstalled = false;
                        }
                    }

                    if (appInstalled) {
                        String inappPrefix = MainConfig.instance.settings.getString(
                                "SBB_INAPP_PREFIX", null);
                        // Without a configured scheme prefix nothing is launched, even though the
                        // app is installed; the dialog is already closed at this point.
                        if (inappPrefix == null) {
                            return;
                        }
                        String uriStr = inappPrefix + "://";
                        try {
                            Intent intent = new Intent(
                                    Intent.ACTION_VIEW, Uri.parse(uriStr));
                            if (!TextUtils.isEmpty((CharSequence) null)) {
                                intent.setClassName(context, (String) null);
                            }
                            if (!TextUtils.isEmpty((CharSequence) null)) {
                                intent.setPackage((String) null);
                            }
                            // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a
                            // context that is not an activity; CLEAR_TASK clears the task the
                            // target starts in.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            context.startActivity(intent);
                        } catch (Exception localException) {
                        }
                    } else {
                        PlatformKitHolder.platform.openStoreForApp(context,
                                appId, true,
                                Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                }
            }

            @Override
            public void updateDrawState( TextPaint textPaint) {
                super.updateDrawState(textPaint);
                // Drops the underline that the default ClickableSpan drawing adds, so only the
                // color and bold spans mark the link.
                textPaint.setUnderlineText(false);
            }
        };

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        int preLinkIndex = ssb.length();
        ssb.append(context.getResources().getString(R.string.zvv_moved_app_dialog_1));
        // Part one is bold from offset 0 to its end.
        ssb.setSpan(boldSpan, preLinkIndex, ssb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        ssb.append(context.getResources().getString(R.string.zvv_moved_app_dialog_2));
        // linkIndex, start and preStartIndex all equal this length, so the color, bold and click
        // spans cover exactly part three. For example, parts of 10 and 20 characters put all three
        // spans from offset 30 to the end.
        int linkIndex = ssb.length();

        StyleSpan linkBoldSpan = new StyleSpan(Typeface.BOLD);
        int start = ssb.length();
        ForegroundColorSpan linkStyleSpan = new ForegroundColorSpan(Color.BLUE);
        int preStartIndex = ssb.length();
        ssb.append(context.getResources().getString(R.string.zvv_moved_app_dialog_3));
        ssb.setSpan(linkStyleSpan, preStartIndex, ssb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.setSpan(linkBoldSpan, start, ssb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.setSpan(link, linkIndex, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Uses an empty title; the dialog is already showing when this call returns.
        final Dialog dialog = DialogUtils.createClickableTextDialog(context, "", ssb);

        final Dismisser dismisser1;
        dismisser1 = dismisser;
        // invoke ignores its argument and only dismisses; the name and signature given to the
        // superclass just describe the reference. DismissHandler below behaves the same way.
        class CancelHandler extends FunctionReferenceImpl implements Function1 {

            @Override
            public Object invoke( Object p1) {
                dismisser1.dismiss();
                return Unit.INSTANCE;
            }

            public CancelHandler() {
                // Arity 1 and no bound receiver.
                super(1, null, "dismissDialog", "invoke(Landroid/content/DialogInterface;)V", 0);
            }
        }
        CancelHandler cancelHandler;
        cancelHandler = new CancelHandler();
        // Cancel and dismiss both lead into the same Dismisser as the link.
        dialog.setOnCancelListener(new CancelListener(cancelHandler));

        final Dismisser dismisser2 = dismisser;
        class DismissHandler extends FunctionReferenceImpl implements Function1 {

            @Override
            public Object invoke( Object p1) {
                dismisser2.dismiss();
                return Unit.INSTANCE;
            }

            public DismissHandler() {
                super(1, null, "dismissDialog", "invoke(Landroid/content/DialogInterface;)V", 0);
            }
        }
        DismissHandler dismissHandler;
        dismissHandler = new DismissHandler();
        dialog.setOnDismissListener(new DismissAdapter(dismissHandler));
        // Stored last, after the listeners are attached; only from here on can dismiss reach the
        // dialog. It is held weakly, so the cell does not keep a closed dialog alive.
        dialogRef.element = new WeakReference<>(dialog);
    }
}
