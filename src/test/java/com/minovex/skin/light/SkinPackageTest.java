/*
 * Robolectric tests that load the built resource package at xxhdpi and check it through Resources.
 * One test walks every nested class of R by reflection and checks that each field's id maps back
 * to its entry name, its type name, and the same id from getIdentifier. The other tests compare
 * chosen colours, dimensions and drawables with values scaled by density. The colorOf helpers
 * assume a GradientDrawable with a solid fill.
 */
package com.minovex.skin.light;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Reads the built package the way a host does: by R id and by name. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xxhdpi")
public class SkinPackageTest {
  private static final String PACKAGE = "com.minovex.skin.light";

  private final Resources res = RuntimeEnvironment.getApplication().getResources();
  /**
   * At xxhdpi the density is 3, so 2.5dp is expected as 7.5 px and 12dp corners as 36 px.
   */
  private final float density = res.getDisplayMetrics().density;

  @Test
  public void everyIdOfRIsTheResourceOfItsName() throws IllegalAccessException {
    for (Class<?> type : R.class.getDeclaredClasses()) {
      String typeName = type.getSimpleName();
      for (Field field : type.getFields()) {
        // The getInt(null) call works because each field of R is a static int.
        int id = field.getInt(null);
        String name = res.getResourceEntryName(id);
        // aapt2 writes the dots of a resource's name as underscores in R: dimen s2.5 is R.dimen.s2_5.
        assertEquals(field.getName(), name.replace('.', '_'));
        assertEquals(typeName, res.getResourceTypeName(id));
        // The name serves as the failure message, so a lookup by name that returns another id
        // shows which resource failed.
        assertEquals(name, id, res.getIdentifier(name, typeName, PACKAGE));
      }
    }
  }

  @Test
  public void coloursHaveTheValuesTheirNamesSay() {
    // 0x66 is 102 of 255, which is 0.4 opacity, on black RGB.
    assertEquals(0x66000000, res.getColor(R.color.black_alpha_0_4, null));
    assertEquals(Color.WHITE, res.getColor(R.color.white, null));
    assertEquals(Color.BLACK, res.getColor(R.color.black, null));
  }

  @Test
  public void dimensionsAreDpAndTextSizesSp() {
    assertEquals(2.5f * density, res.getDimension(R.dimen.s2_5), 0.001f);
    TypedValue textSize = new TypedValue();
    res.getValue(R.dimen.a16, textSize, true);
    // Only the unit is checked here: a16 must be declared in sp.
    assertEquals(TypedValue.COMPLEX_UNIT_SP, textSize.getComplexUnit());
    assertEquals(16 * density, res.getDimension(R.dimen.fab_margin), 0.001f);
  }

  @Test
  public void drawablesAreSelectorsShapesAndPlaceholders() {
    Drawable tab = res.getDrawable(R.drawable.selector_tab_bg, null);
    tab.setState(new int[] {android.R.attr.state_selected});
    // Colours are compared rather than objects, because the selector's child and a separately
    // loaded shape are different Drawable instances.
    assertEquals(colorOf(R.drawable.shape_tab_select_bg), colorOf(tab.getCurrent()));
    // An empty state set falls through to the selector's unselected item.
    tab.setState(new int[0]);
    assertEquals(colorOf(R.drawable.shape_tab_un_select_bg), colorOf(tab.getCurrent()));

    GradientDrawable white = (GradientDrawable) res.getDrawable(R.drawable.shape_white_12_bg, null);
    assertEquals(Color.WHITE, colorOf(white));
    assertEquals(12 * density, white.getCornerRadius(), 0.001f);

    assertTrue(res.getDrawable(R.drawable.ic_back, null) instanceof BitmapDrawable);
  }

  private int colorOf(int shapeId) {
    return colorOf(res.getDrawable(shapeId, null));
  }

  private static int colorOf(Drawable shape) {
    // A drawable that is not a GradientDrawable throws a ClassCastException here, which fails the
    // test.
    return ((GradientDrawable) shape).getColor().getDefaultColor();
  }
}
