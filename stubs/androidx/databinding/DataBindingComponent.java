// Stand-in for androidx.databinding.DataBindingComponent, which the databinding compiler generates
// (it is in no artifact). This app declares no binding adapters on an instance, so it is empty.
package androidx.databinding;

public interface DataBindingComponent {
}
