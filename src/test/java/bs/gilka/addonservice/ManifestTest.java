/*
 * Checks that the generated C2D_MESSAGE permission is named after the app's package plus
 * ".permission.C2D_MESSAGE".
 */
package bs.gilka.addonservice;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ManifestTest {
    @Test
    public void c2dMessageIsThePermissionOfTheAppsPackage() {
        assertEquals(R.class.getPackage().getName() + ".permission.C2D_MESSAGE", Manifest.permission.C2D_MESSAGE);
    }
}
