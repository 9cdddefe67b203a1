package espresso.com.dialogiibrary;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the SweetAlertDialog library (not served by the package registries): a plain
 * dialog built in code with a close image, a picture, a title, the content text, a favourite
 * image and a confirm button. The close and favourite images are described as "close" and
 * "favorite".
 */
public class SweetAlertDialog extends Dialog {
    private final TextView title;
    private final TextView content;
    private final ImageView customImage;
    private final ImageView closeImage;
    private final ImageView favoriteImage;
    private final Button confirm;

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    public SweetAlertDialog(Context context, int alertType) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(32, 32, 32, 32);
        closeImage = image(context, "close");
        customImage = image(context, null);
        title = new TextView(context);
        title.setTextSize(22);
        content = new TextView(context);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.CENTER_VERTICAL);
        favoriteImage = image(context, "favorite");
        confirm = new Button(context);
        buttons.addView(favoriteImage);
        buttons.addView(confirm);
        LinearLayout.LayoutParams right = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        right.gravity = Gravity.END;
        root.addView(closeImage, right);
        root.addView(customImage);
        root.addView(title);
        root.addView(content);
        root.addView(buttons);
        setContentView(root);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private static ImageView image(Context context, String description) {
        ImageView view = new ImageView(context);
        view.setContentDescription(description);
        return view;
    }

    public SweetAlertDialog setTitleText(String text) {
        title.setText(text);
        return this;
    }

    public SweetAlertDialog setContentText(String text) {
        content.setText(text);
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        confirm.setText(text);
        return this;
    }

    public SweetAlertDialog setCustomImage(Drawable drawable) {
        customImage.setImageDrawable(drawable);
        return this;
    }

    public SweetAlertDialog setCloseImage(Drawable drawable) {
        closeImage.setImageDrawable(drawable);
        return this;
    }

    public SweetAlertDialog setFavoriteImage(Drawable drawable) {
        favoriteImage.setImageDrawable(drawable);
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        return onClick(confirm, listener);
    }

    public SweetAlertDialog setFavoriteClickListener(OnSweetClickListener listener) {
        return onClick(favoriteImage, listener);
    }

    public SweetAlertDialog setCloseClickListener(OnSweetClickListener listener) {
        return onClick(closeImage, listener);
    }

    private SweetAlertDialog onClick(View view, final OnSweetClickListener listener) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(SweetAlertDialog.this);
            }
        });
        return this;
    }

    public void dismissWithAnimation() {
        dismiss();
    }
}
