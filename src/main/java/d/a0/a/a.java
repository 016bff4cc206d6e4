/*
 * Abstract base holding a DataSetObservable and declaring operations on ViewGroup containers,
 * positions, objects and Parcelable state that subclasses implement. b and c have default results,
 * null and 1f, which subclasses may override.
 */
package d.a0.a;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

public abstract class a {
    public final DataSetObservable a = new DataSetObservable();

    public abstract int a();

    public abstract int a(Object object);

    public void a(DataSetObserver observer) {
        synchronized (this) {

        }
    }

    public abstract void a(Parcelable state, ClassLoader loader);

    public abstract void a(ViewGroup container);

    public abstract void a(ViewGroup container, int position, Object object);

    public abstract boolean a(View view, Object object);

    public CharSequence b() {
        return null;
    }

    public abstract void b(ViewGroup container);

    public abstract void b(ViewGroup container, int position, Object object);

    public float c() {
        return 1f;
    }

    public abstract Parcelable d();

}
