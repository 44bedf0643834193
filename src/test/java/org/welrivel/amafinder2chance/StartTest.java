/*
 * Finds the app's single launcher activity through the package manager, starts it and checks the
 * search form. It checks the button label, eight country radio buttons with Spain preselected and
 * the store choice with amazon preselected. It also checks the two text fields, an ad banner as
 * the first child of the ad layout, and that the ServicioFavoritos alerts service is started on
 * launch.
 */
package org.welrivel.amafinder2chance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import com.google.android.gms.ads.AdView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsSearchFormAndStartsAlertService() throws Exception {
        // setPackage limits the query to this app, so only its own launcher entries come back.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        // Exactly one launcher activity is required; loading it by its resolved class name also
        // checks the manifest entry, not just ASearch.
        assertEquals(1, found.size());
        Class<? extends Activity> launcher = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);

        Activity activity = Robolectric.buildActivity(launcher).setup().get();

        assertEquals("Buscar", ((Button) activity.findViewById(R.id.btnSearch)).getText().toString());
        int[] countries = {R.id.radioButtonES, R.id.radioButtonFR, R.id.radioButtonDE, R.id.radioButtonIT,
                R.id.radioButtonUK, R.id.radioButtonIN, R.id.radioButtonJP, R.id.radioButtonUSA};
        for (int id : countries) {
            assertTrue(activity.findViewById(id) instanceof RadioButton);
        }
        // Spain and the amazon store must be checked before any user input.
        assertTrue(((RadioButton) activity.findViewById(R.id.radioButtonES)).isChecked());
        assertTrue(((RadioButton) activity.findViewById(R.id.radioAMAZON)).isChecked());
        assertTrue(activity.findViewById(R.id.radioREACON) instanceof RadioButton);
        assertTrue(activity.findViewById(R.id.descuentoToSearch) instanceof EditText);
        assertTrue(activity.findViewById(R.id.articuloToSearch) instanceof EditText);
        // The AdView must sit at index 0 of the ad layout.
        assertTrue(((ViewGroup) activity.findViewById(R.id.PubliLayoutSearch)).getChildAt(0) instanceof AdView);
        // getNextStartedService pops the first service the activity started.
        assertEquals(ServicioFavoritos.class.getName(),
                shadowOf(activity).getNextStartedService().getComponent().getClassName());
    }
}
