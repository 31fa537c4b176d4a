/*
 * A bottom sheet that puts the given native ad into its template view and offers an exit button.
 * Both the ad and the activity come in through the constructor and are kept for the sheet's life.
 * A tap on the button dismisses the sheet and then finishes that activity.
 */
package app.data;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import net.brirerel.worldcup.R;

/**
 * The sheet shown when leaving the home screen: the exit native ad and a button that closes the
 * activity.
 */
public class ExitSheetDialog extends BottomSheetDialogFragment {
    private final Activity activity;
    private final NativeAd nativeAd;

    public ExitSheetDialog(Activity activity, NativeAd nativeAd) {
        this.activity = activity;
        this.nativeAd = nativeAd;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.exit_sheet, container, false);
        ((TemplateView) view.findViewById(R.id.ad_template_exit)).setNativeAd(nativeAd);
        // Dismissing comes before finish, so the sheet is closed before its owning activity goes
        // away.
        view.findViewById(R.id.btnExit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View button) {
                dismiss();
                activity.finish();
            }
        });
        return view;
    }
}
