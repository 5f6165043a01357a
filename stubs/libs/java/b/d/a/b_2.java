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
public class b_2<T> {

    /** Told which item was picked. */
    public interface c_2<T> {
        void a(int position, T item);
    }

    private final Context context;
    private final DialogShell shell;
    private List<T> items = new ArrayList<T>();
    private c_2<T> listener;

    public b_2(Context context, int theme) {
        this.context = context;
        shell = new DialogShell(context, theme);
    }

    /** Header colour, a colour resource. */
    public b_2<T> e(int colourRes) {
        shell.colourRes = colourRes;
        return this;
    }

    /** Header icon, a drawable resource. */
    public b_2<T> c(int iconRes) {
        shell.iconRes = iconRes;
        return this;
    }

    public b_2<T> b(CharSequence title) {
        shell.title = title;
        return this;
    }

    /** The items to choose from and the listener told of the choice. */
    public b_2<T> a(T[] items, c_2<T> listener) {
        return a(Arrays.asList(items), listener);
    }

    /** The items to choose from and the listener told of the choice. */
    public b_2<T> a(List<T> items, c_2<T> listener) {
        this.items = new ArrayList<T>(items);
        this.listener = listener;
        return this;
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
                shell.dismiss();
            }
        });
        shell.show(list);
    }
}
