/*
 * Attaches a change listener to an edit-text preference that accepts only whole numbers inside the
 * preference's range.
 */
package com.sec.imslogger.extensions.android

import android.widget.Toast
import androidx.preference.EditTextPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.sec.imslogger.constant.IntRangePreference

/**
 * @param preference preference from settings fragment
 */
fun PreferenceFragmentCompat.setRangeValidator(preference: IntRangePreference) {
    // The error text is looked up once, so the fragment must be attached; an unknown key leaves no
    // listener set.
    findPreference<EditTextPreference>(preference.key)?.onPreferenceChangeListener =
        requireContext().getString(preference.errorMessageId).let { errorMessage ->
            val range = preference.range
            // Accept only whole numbers inside the range; otherwise show the error message.
            Preference.OnPreferenceChangeListener { changedPreference, newValue ->
                val isValid = newValue.toString().toIntOrNull()?.let { it in range } == true
                if (!isValid) {
                    Toast.makeText(changedPreference.context, errorMessage, Toast.LENGTH_SHORT).show()
                }
                // Returning false rejects the change and keeps the stored value; with range 1..10,
                // "12" or "abc" is rejected.
                isValid
            }
        }
}
