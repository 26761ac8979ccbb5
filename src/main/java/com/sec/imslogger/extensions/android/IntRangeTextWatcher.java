/*
 * Checks an EditText's text against an IntRange after each change. When the text is not an integer
 * or lies outside the range, it puts the given error message on the field; when the value is
 * inside the range, it clears the error. The before-change and on-change callbacks do nothing.
 */
package com.sec.imslogger.extensions.android;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import kotlin.ranges.IntRange;
import kotlin.text.StringsKt;

public final class IntRangeTextWatcher implements TextWatcher {
   public final EditText editText;
   public final String errorMessage;
   public final IntRange range;

   public IntRangeTextWatcher(EditText editText, IntRange range, String errorMessage) {
      this.editText = editText;
      this.range = range;
      this.errorMessage = errorMessage;
   }

   @Override
   public final void afterTextChanged(Editable editable) {
      Integer filteredValue;
      if (editable != null) {
         String stringText = editable.toString();
         if (stringText != null) {
            // toIntOrNull returns null for empty, non-numeric or too-large text, so "", "abc" and
            // "99999999999" all reach the error branch.
            filteredValue = StringsKt.toIntOrNull(stringText);
         } else {
            filteredValue = null;
         }
      } else {
         filteredValue = null;
      }

      String error;
      if (filteredValue != null) {
         int value = filteredValue;
         // With range 1..10, "5" clears the error, while "12" or "-3" sets it.
         if (range.contains(value)) {
            error = null;
         } else {
            error = this.errorMessage;
         }

         editText.setError(error);
      } else {
         error = this.errorMessage;
         editText.setError(error);
      }

   }

   @Override
   public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
   }

   @Override
   public final void onTextChanged(CharSequence text, int start, int before, int count) {
   }
}
