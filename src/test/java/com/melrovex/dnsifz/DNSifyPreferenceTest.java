/*
 * Builds DNSifyPreference from an attribute set that only sets the title. It then binds the
 * preference to a view inflated from the preference's own layout and reads the title and the
 * switch back from that view.
 */
package com.melrovex.dnsifz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.preference.PreferenceViewHolder;

import com.melrovex.dnsifz.Preferences.DNSifyPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DNSifyPreferenceTest {
    @Test
    public void switchPreferenceShowsItsCheckedStateInTheAppsLayout() {
        Context context = RuntimeEnvironment.getApplication();
        DNSifyPreference preference = new DNSifyPreference(context,
                Robolectric.buildAttributeSet().addAttribute(android.R.attr.title, "Autostart").build());
        assertEquals(R.layout.preference_switch_layout, preference.getLayoutResource());

        View view = LayoutInflater.from(context).inflate(preference.getLayoutResource(), null);
        // The state is set before binding, so onBindViewHolder must copy it into the Switch with
        // id android.R.id.checkbox.
        preference.setChecked(true);
        preference.onBindViewHolder(PreferenceViewHolder.createInstanceForTests(view));

        assertEquals("Autostart", ((TextView) view.findViewById(android.R.id.title)).getText().toString());
        assertTrue(((Switch) view.findViewById(android.R.id.checkbox)).isChecked());
    }
}
