/*
 * Walks a first login through its screens: it ticks every check box on the agreement dialog,
 * confirms, scrolls the login chooser to its last row, and taps the guest entry. It then prints
 * the latest toast and every script handed to the JS layer. Each screen is read from the visible
 * views of the latest dialog.
 */
package standin;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.commom_ky.utils.ResourceUtils;
import com.app.commom_ky.utils.config.SDKSetUtils;

import org.cocos2dx.javascript.AndroidBridge;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The program's start, with the game JavaScript's part played here: AppActivity and the stand-in
 * server run, the example calls AndroidBridge as the game's JS does and prints what the screen
 * shows and what the bridge hands to the JS layer. Run it with
 * mvn -B -ntp test -Dtest=GameExample -Dsurefire.failIfNoSpecifiedTests=false
 */
public class GameExample extends GameTest {

    private static void collect(View view, List<View> out) {
        // A view that is not VISIBLE is skipped together with all its children, so the list holds
        // only what a user could see. The walk is depth-first, with each parent ahead of its
        // children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static List<View> screen() {
        // If no dialog appears within five seconds, await throws and the example stops here.
        await(() -> ShadowDialog.getLatestDialog() != null);
        List<View> views = new ArrayList<>();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), views);
        StringBuilder shown = new StringBuilder("Screen:");
        for (View view : views) {
            // Only TextViews with non-empty text are printed. Buttons and check boxes count too,
            // since they extend TextView.
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                shown.append(" [").append(((TextView) view).getText()).append(']');
            }
        }
        System.out.println(shown);
        return views;
    }

    private static View withText(List<View> views, String name) {
        // The name is resolved as a string resource through the first collected view's context.
        // contentEquals then compares it with each TextView's CharSequence, so styled text also
        // matches.
        String text = views.get(0).getContext().getString(ResourceUtils.getStringId(name));
        for (View view : views) {
            if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
                return view;
            }
        }
        throw new AssertionError("nothing shows " + text);
    }

    @Test
    public void play() {
        System.out.println("Config from the stand-in: " + SDKSetUtils.getSupportLoginType().size() + " login ways, pay URL "
                + SDKSetUtils.getPayUrl() + ", resource id " + SDKSetUtils.getPayResourceId());
        System.out.println("JS: AndroidBridge.login()");
        AndroidBridge.login();
        List<View> agreement = screen();
        for (View view : agreement) {
            if (view instanceof CheckBox) {
                click(view);
            }
        }
        click(withText(agreement, "ky_confirm"));
        List<View> chooser = screen();
        for (View view : chooser) {
            // A RecyclerView only binds the rows it lays out. Scrolling to position getItemCount()
            // - 1 brings the last row, the guest entry, into the view tree, and the screen is read
            // again so that the new rows are included.
            if (view instanceof RecyclerView) {
                ((RecyclerView) view).scrollToPosition(((RecyclerView) view).getAdapter().getItemCount() - 1);
            }
        }
        chooser = screen();
        click(withText(chooser, "ky_login_guest_title"));
        // Waits until the bridge has sent at least one script to the JS layer, then prints them
        // all.
        await(() -> !Cocos2dxJavascriptJavaBridge.scripts.isEmpty());
        System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        for (String script : Cocos2dxJavascriptJavaBridge.scripts) {
            System.out.println("To the JS layer: " + script);
        }
    }
}
