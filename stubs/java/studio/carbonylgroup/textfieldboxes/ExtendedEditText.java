package studio.carbonylgroup.textfieldboxes;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

/**
 * Stand-in for TextFieldBoxes' ExtendedEditText (not served here): the app gives it an adapter
 * and a threshold, so it is a platform AutoCompleteTextView.
 */
public class ExtendedEditText extends AutoCompleteTextView {
    public ExtendedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
