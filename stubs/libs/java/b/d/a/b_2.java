// Stand-in for the dialog library named b.d.a (list-choice dialog), kept to the members the app calls.
package b.d.a;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A list-choice dialog: coloured header with icon and title over a list (android.R.id.list) of
 * the items' toString(). Picking a row calls the item listener with (position, item), then
 * dismisses the dialog.
 */
public class b_2<T> extends DialogShell {

    /** Told which item was picked. */
    public interface c_2<T> {
        void a(int position, T item);
    }

    private List<T> items = new ArrayList<T>();
    private c_2<T> listener;

    public b_2(Context context, int theme) {
        super(context, theme);
    }

    /** The items to choose from and the listener told of the choice. */
    public void a(T[] items, c_2<T> listener) {
        a(Arrays.asList(items), listener);
    }

    /** The items to choose from and the listener told of the choice. */
    public void a(List<T> items, c_2<T> listener) {
        this.items = new ArrayList<T>(items);
        this.listener = listener;
    }

    /** Shows the dialog. */
    public void d() {
        ListView list = new ListView(context);
        list.setId(android.R.id.list);
        list.setAdapter(new ArrayAdapter<T>(context, android.R.layout.simple_list_item_1, items));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.a(position, items.get(position));
                }
                dismiss();
            }
        });
        show(list);
    }
}
