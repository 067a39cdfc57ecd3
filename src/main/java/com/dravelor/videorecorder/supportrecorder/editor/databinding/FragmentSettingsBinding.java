/*
 * Binds the settings screen's inflated layout to typed, non-null view references, so callers reach
 * each widget through a field instead of looking it up themselves. Control enters through one of
 * the two inflate methods, which inflate R.layout.fragment_settings and pass the root to bind, or
 * directly through bind with a view inflated elsewhere. bind resolves the ids in field order and
 * stops at the first one that is absent, throwing with that id's resource name. A binding object
 * therefore exists only when every looked-up view was found. The root is a DrawerLayout; it is
 * kept privately, returned by getRoot and also exposed as drawLayout.
 */
package com.dravelor.videorecorder.supportrecorder.editor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.slider.Slider;
import com.google.android.material.textfield.TextInputEditText;
import com.dravelor.videorecorder.supportrecorder.editor.R;

/**
 * Each reference is final and set once in the private constructor. A binding therefore never
 * changes which views it points to, and a fresh inflation needs a new bind call.
 */
public final class FragmentSettingsBinding implements ViewBinding {
    /**
     * The inflated root, reachable only through getRoot. drawLayout points at this same object.
     */
    @NonNull
    private final DrawerLayout rootView;

    @NonNull
    public final LinearLayout btnAudioEncodingBR;

    @NonNull
    public final LinearLayout btnCountdownTimer;

    @NonNull
    public final LinearLayout btnFrameRate;

    @NonNull
    public final ImageButton btnMenu;

    @NonNull
    public final LinearLayout btnTheme;

    @NonNull
    public final LinearLayout btnVideoEncodingBR;

    @NonNull
    public final LinearLayout btnVideoResolution;

    /**
     * Declared as a TextView, so the view under this id must be a TextView or a subclass of it.
     * The assignment in bind casts the lookup result, and any other class throws
     * ClassCastException there.
     */
    @NonNull
    public final TextView btnWatermarkColor;

    @NonNull
    public final TextView btnWatermarkGravity;

    /**
     * Not looked up by id. bind fills it by casting the root, so it is the same DrawerLayout
     * instance that getRoot returns.
     */
    @NonNull
    public final DrawerLayout drawLayout;

    @NonNull
    public final FrameLayout frAds;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final LinearLayout layoutNative;

    @NonNull
    public final MaterialCardView layoutWatermarkEdit;

    @NonNull
    public final LinearLayout llLanguage;

    @NonNull
    public final LinearLayout llPolicy;

    @NonNull
    public final LinearLayout llRate;

    @NonNull
    public final LinearLayout llShare;

    @NonNull
    public final NavigationView navView;

    @NonNull
    public final Slider sliderWatermarkOpacity;

    @NonNull
    public final Slider sliderWatermarkSize;

    @NonNull
    public final SwitchCompat switchCamera;

    @NonNull
    public final SwitchCompat switchControls;

    @NonNull
    public final SwitchCompat switchDraw;

    @NonNull
    public final SwitchCompat switchMic;

    @NonNull
    public final SwitchCompat switchMoveTaskBack;

    @NonNull
    public final SwitchCompat switchPortraitMode;

    @NonNull
    public final SwitchCompat switchWatermark;

    @NonNull
    public final RelativeLayout toolbar;

    @NonNull
    public final TextView tvAppName;

    @NonNull
    public final TextView txtAudioEncodingBR;

    @NonNull
    public final TextView txtCountdownTimer;

    @NonNull
    public final TextView txtCountdownTimerIcon;

    @NonNull
    public final TextView txtFrameRate;

    @NonNull
    public final TextView txtOpacity;

    @NonNull
    public final TextView txtSize;

    @NonNull
    public final TextView txtTheme;

    @NonNull
    public final TextView txtThemeIcon;

    @NonNull
    public final TextView txtVideoEncodingBR;

    @NonNull
    public final TextView txtVideoResolution;

    /**
     * An editable text field, unlike the other txt fields, which are plain TextViews. The lookup
     * in bind requires a TextInputEditText under this id.
     */
    @NonNull
    public final TextInputEditText txtWatermark;

    /**
     * Private, so instances come only from bind, which has already rejected null for every view
     * argument. The constructor only stores references and checks nothing itself.
     */
    private FragmentSettingsBinding(@NonNull DrawerLayout rootView, @NonNull LinearLayout btnAudioEncodingBR,
            @NonNull LinearLayout btnCountdownTimer, @NonNull LinearLayout btnFrameRate,
            @NonNull ImageButton btnMenu, @NonNull LinearLayout btnTheme, @NonNull LinearLayout btnVideoEncodingBR,
            @NonNull LinearLayout btnVideoResolution, @NonNull TextView btnWatermarkColor,
            @NonNull TextView btnWatermarkGravity, @NonNull DrawerLayout drawLayout, @NonNull FrameLayout frAds,
            @NonNull ImageView ivClose, @NonNull LinearLayout layoutNative,
            @NonNull MaterialCardView layoutWatermarkEdit, @NonNull LinearLayout llLanguage,
            @NonNull LinearLayout llPolicy, @NonNull LinearLayout llRate, @NonNull LinearLayout llShare,
            @NonNull NavigationView navView, @NonNull Slider sliderWatermarkOpacity,
            @NonNull Slider sliderWatermarkSize, @NonNull SwitchCompat switchCamera,
            @NonNull SwitchCompat switchControls, @NonNull SwitchCompat switchDraw, @NonNull SwitchCompat switchMic,
            @NonNull SwitchCompat switchMoveTaskBack, @NonNull SwitchCompat switchPortraitMode,
            @NonNull SwitchCompat switchWatermark, @NonNull RelativeLayout toolbar, @NonNull TextView tvAppName,
            @NonNull TextView txtAudioEncodingBR, @NonNull TextView txtCountdownTimer,
            @NonNull TextView txtCountdownTimerIcon, @NonNull TextView txtFrameRate, @NonNull TextView txtOpacity,
            @NonNull TextView txtSize, @NonNull TextView txtTheme, @NonNull TextView txtThemeIcon,
            @NonNull TextView txtVideoEncodingBR, @NonNull TextView txtVideoResolution,
            @NonNull TextInputEditText txtWatermark) {
        this.rootView = rootView;
        this.btnAudioEncodingBR = btnAudioEncodingBR;
        this.btnCountdownTimer = btnCountdownTimer;
        this.btnFrameRate = btnFrameRate;
        this.btnMenu = btnMenu;
        this.btnTheme = btnTheme;
        this.btnVideoEncodingBR = btnVideoEncodingBR;
        this.btnVideoResolution = btnVideoResolution;
        this.btnWatermarkColor = btnWatermarkColor;
        this.btnWatermarkGravity = btnWatermarkGravity;
        this.drawLayout = drawLayout;
        this.frAds = frAds;
        this.ivClose = ivClose;
        this.layoutNative = layoutNative;
        this.layoutWatermarkEdit = layoutWatermarkEdit;
        this.llLanguage = llLanguage;
        this.llPolicy = llPolicy;
        this.llRate = llRate;
        this.llShare = llShare;
        this.navView = navView;
        this.sliderWatermarkOpacity = sliderWatermarkOpacity;
        this.sliderWatermarkSize = sliderWatermarkSize;
        this.switchCamera = switchCamera;
        this.switchControls = switchControls;
        this.switchDraw = switchDraw;
        this.switchMic = switchMic;
        this.switchMoveTaskBack = switchMoveTaskBack;
        this.switchPortraitMode = switchPortraitMode;
        this.switchWatermark = switchWatermark;
        this.toolbar = toolbar;
        this.tvAppName = tvAppName;
        this.txtAudioEncodingBR = txtAudioEncodingBR;
        this.txtCountdownTimer = txtCountdownTimer;
        this.txtCountdownTimerIcon = txtCountdownTimerIcon;
        this.txtFrameRate = txtFrameRate;
        this.txtOpacity = txtOpacity;
        this.txtSize = txtSize;
        this.txtTheme = txtTheme;
        this.txtThemeIcon = txtThemeIcon;
        this.txtVideoEncodingBR = txtVideoEncodingBR;
        this.txtVideoResolution = txtVideoResolution;
        this.txtWatermark = txtWatermark;
    }

    /**
     * Narrows the ViewBinding return type to DrawerLayout, so callers can use drawer methods on
     * the root without a cast.
     */
    @Override
    @NonNull
    public DrawerLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attachment. With a null parent, LayoutInflater cannot build
     * layout params for the root, so the root's layout size attributes from the XML are not
     * applied here.
     */
    @NonNull
    public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent is given to LayoutInflater only so it can build the root's layout params.
     * Attaching is done afterwards with addView, so the binding's root is always the inflated view
     * itself.
     */
    @NonNull
    public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false keeps LayoutInflater from attaching the view. That makes inflate return
        // the layout root rather than the parent, and bind needs the layout root.
        View root = inflater.inflate(R.layout.fragment_settings, parent, false);
        // A true flag needs a non-null parent; with a null parent, addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after addView, so if it throws, the inflated root stays inside parent.
        return bind(root);
    }

    /**
     * Works with any view whose descendants carry the expected ids, but rootView must also be a
     * DrawerLayout. The lookups run in field order and the first absent id ends the search, so
     * only that one id is reported even when several are missing.
     */
    @NonNull
    public static FragmentSettingsBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id kept for the error message.
        int id;
        // Each step sets id before its lookup, so at a break id names exactly the view whose
        // lookup returned null. The block ends with a return, so the code after it runs only after
        // a break.
        missingId: {
            id = R.id.btnAudioEncodingBR;
            // findChildViewById searches the views under rootView, not rootView itself. Its
            // generic result is cast to LinearLayout at this assignment, so an id that belongs to
            // another view class throws ClassCastException here instead of reaching the
            // missing-view message.
            LinearLayout btnAudioEncodingBR = ViewBindings.findChildViewById(rootView, id);
            if (btnAudioEncodingBR == null) {
                break missingId;
            }

            id = R.id.btnCountdownTimer;
            LinearLayout btnCountdownTimer = ViewBindings.findChildViewById(rootView, id);
            if (btnCountdownTimer == null) {
                break missingId;
            }

            id = R.id.btnFrameRate;
            LinearLayout btnFrameRate = ViewBindings.findChildViewById(rootView, id);
            if (btnFrameRate == null) {
                break missingId;
            }

            id = R.id.btnMenu;
            // Example: if the layout had no btnMenu, the three lookups above succeed, id is set to
            // R.id.btnMenu and this returns null. The break then skips every later lookup, and the
            // message reads "Missing required view with ID: " followed by a name of the form
            // package:id/btnMenu.
            ImageButton btnMenu = ViewBindings.findChildViewById(rootView, id);
            if (btnMenu == null) {
                break missingId;
            }

            id = R.id.btnTheme;
            LinearLayout btnTheme = ViewBindings.findChildViewById(rootView, id);
            if (btnTheme == null) {
                break missingId;
            }

            id = R.id.btnVideoEncodingBR;
            LinearLayout btnVideoEncodingBR = ViewBindings.findChildViewById(rootView, id);
            if (btnVideoEncodingBR == null) {
                break missingId;
            }

            id = R.id.btnVideoResolution;
            LinearLayout btnVideoResolution = ViewBindings.findChildViewById(rootView, id);
            if (btnVideoResolution == null) {
                break missingId;
            }

            id = R.id.btnWatermarkColor;
            // Looked up as a TextView, matching the field's type.
            TextView btnWatermarkColor = ViewBindings.findChildViewById(rootView, id);
            if (btnWatermarkColor == null) {
                break missingId;
            }

            id = R.id.btnWatermarkGravity;
            TextView btnWatermarkGravity = ViewBindings.findChildViewById(rootView, id);
            if (btnWatermarkGravity == null) {
                break missingId;
            }

            // The root is cast directly rather than searched for. If the root is of another class,
            // the call fails here with ClassCastException, after the nine lookups above have
            // already passed.
            DrawerLayout drawLayout = (DrawerLayout) rootView;

            // The resource id is fr_ads while the field is frAds. Renaming the id in the layout
            // means changing this R reference as well.
            id = R.id.fr_ads;
            FrameLayout frAds = ViewBindings.findChildViewById(rootView, id);
            if (frAds == null) {
                break missingId;
            }

            id = R.id.ivClose;
            ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.layout_native;
            LinearLayout layoutNative = ViewBindings.findChildViewById(rootView, id);
            if (layoutNative == null) {
                break missingId;
            }

            id = R.id.layoutWatermarkEdit;
            MaterialCardView layoutWatermarkEdit = ViewBindings.findChildViewById(rootView, id);
            if (layoutWatermarkEdit == null) {
                break missingId;
            }

            id = R.id.llLanguage;
            LinearLayout llLanguage = ViewBindings.findChildViewById(rootView, id);
            if (llLanguage == null) {
                break missingId;
            }

            id = R.id.llPolicy;
            LinearLayout llPolicy = ViewBindings.findChildViewById(rootView, id);
            if (llPolicy == null) {
                break missingId;
            }

            id = R.id.llRate;
            LinearLayout llRate = ViewBindings.findChildViewById(rootView, id);
            if (llRate == null) {
                break missingId;
            }

            id = R.id.llShare;
            LinearLayout llShare = ViewBindings.findChildViewById(rootView, id);
            if (llShare == null) {
                break missingId;
            }

            id = R.id.navView;
            // The id is found even when the view sits several levels deep, because the search goes
            // through each child's own findViewById.
            NavigationView navView = ViewBindings.findChildViewById(rootView, id);
            if (navView == null) {
                break missingId;
            }

            id = R.id.sliderWatermarkOpacity;
            Slider sliderWatermarkOpacity = ViewBindings.findChildViewById(rootView, id);
            if (sliderWatermarkOpacity == null) {
                break missingId;
            }

            id = R.id.sliderWatermarkSize;
            Slider sliderWatermarkSize = ViewBindings.findChildViewById(rootView, id);
            if (sliderWatermarkSize == null) {
                break missingId;
            }

            id = R.id.switchCamera;
            SwitchCompat switchCamera = ViewBindings.findChildViewById(rootView, id);
            if (switchCamera == null) {
                break missingId;
            }

            id = R.id.switchControls;
            SwitchCompat switchControls = ViewBindings.findChildViewById(rootView, id);
            if (switchControls == null) {
                break missingId;
            }

            id = R.id.switchDraw;
            SwitchCompat switchDraw = ViewBindings.findChildViewById(rootView, id);
            if (switchDraw == null) {
                break missingId;
            }

            id = R.id.switchMic;
            SwitchCompat switchMic = ViewBindings.findChildViewById(rootView, id);
            if (switchMic == null) {
                break missingId;
            }

            id = R.id.switchMoveTaskBack;
            SwitchCompat switchMoveTaskBack = ViewBindings.findChildViewById(rootView, id);
            if (switchMoveTaskBack == null) {
                break missingId;
            }

            id = R.id.switchPortraitMode;
            SwitchCompat switchPortraitMode = ViewBindings.findChildViewById(rootView, id);
            if (switchPortraitMode == null) {
                break missingId;
            }

            id = R.id.switchWatermark;
            SwitchCompat switchWatermark = ViewBindings.findChildViewById(rootView, id);
            if (switchWatermark == null) {
                break missingId;
            }

            id = R.id.toolbar;
            RelativeLayout toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tvAppName;
            TextView tvAppName = ViewBindings.findChildViewById(rootView, id);
            if (tvAppName == null) {
                break missingId;
            }

            id = R.id.txtAudioEncodingBR;
            TextView txtAudioEncodingBR = ViewBindings.findChildViewById(rootView, id);
            if (txtAudioEncodingBR == null) {
                break missingId;
            }

            id = R.id.txtCountdownTimer;
            TextView txtCountdownTimer = ViewBindings.findChildViewById(rootView, id);
            if (txtCountdownTimer == null) {
                break missingId;
            }

            id = R.id.txtCountdownTimerIcon;
            TextView txtCountdownTimerIcon = ViewBindings.findChildViewById(rootView, id);
            if (txtCountdownTimerIcon == null) {
                break missingId;
            }

            id = R.id.txtFrameRate;
            TextView txtFrameRate = ViewBindings.findChildViewById(rootView, id);
            if (txtFrameRate == null) {
                break missingId;
            }

            id = R.id.txtOpacity;
            TextView txtOpacity = ViewBindings.findChildViewById(rootView, id);
            if (txtOpacity == null) {
                break missingId;
            }

            id = R.id.txtSize;
            TextView txtSize = ViewBindings.findChildViewById(rootView, id);
            if (txtSize == null) {
                break missingId;
            }

            id = R.id.txtTheme;
            TextView txtTheme = ViewBindings.findChildViewById(rootView, id);
            if (txtTheme == null) {
                break missingId;
            }

            id = R.id.txtThemeIcon;
            TextView txtThemeIcon = ViewBindings.findChildViewById(rootView, id);
            if (txtThemeIcon == null) {
                break missingId;
            }

            id = R.id.txtVideoEncodingBR;
            TextView txtVideoEncodingBR = ViewBindings.findChildViewById(rootView, id);
            if (txtVideoEncodingBR == null) {
                break missingId;
            }

            id = R.id.txtVideoResolution;
            TextView txtVideoResolution = ViewBindings.findChildViewById(rootView, id);
            if (txtVideoResolution == null) {
                break missingId;
            }

            id = R.id.txtWatermark;
            // Last lookup. Since every earlier lookup broke out on null, reaching the return means
            // each local is non-null, as the @NonNull fields require.
            TextInputEditText txtWatermark = ViewBindings.findChildViewById(rootView, id);
            if (txtWatermark == null) {
                break missingId;
            }

            // The root is cast again here for the rootView argument, so rootView and drawLayout
            // both hold the same object.
            return new FragmentSettingsBinding((DrawerLayout) rootView, btnAudioEncodingBR, btnCountdownTimer,
                    btnFrameRate, btnMenu, btnTheme, btnVideoEncodingBR, btnVideoResolution, btnWatermarkColor,
                    btnWatermarkGravity, drawLayout, frAds, ivClose, layoutNative, layoutWatermarkEdit, llLanguage,
                    llPolicy, llRate, llShare, navView, sliderWatermarkOpacity, sliderWatermarkSize, switchCamera,
                    switchControls, switchDraw, switchMic, switchMoveTaskBack, switchPortraitMode, switchWatermark,
                    toolbar, tvAppName, txtAudioEncodingBR, txtCountdownTimer, txtCountdownTimerIcon, txtFrameRate,
                    txtOpacity, txtSize, txtTheme, txtThemeIcon, txtVideoEncodingBR, txtVideoResolution, txtWatermark);
        }
        // Runs only after a break. getResourceName turns the numeric id into its
        // package:type/entry name, and it throws Resources.NotFoundException if those resources do
        // not know the id.
        String missingId = rootView.getResources().getResourceName(id);
        // Nothing here catches the exception, so the caller's inflate or bind call fails, and no
        // partly filled binding is ever returned.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
