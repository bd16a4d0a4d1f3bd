// Stand-in for a class of an obfuscated tutorial library (a spotlight overlay) that is not
// served: builds one spotlight step (target view, circle, title, content).
package e.m.a.k.b

import android.app.Activity
import android.view.View
import e.m.a.j.a
import e.m.a.k.Target

class b_2(activity: Activity) {

    private lateinit var view: View

    private lateinit var shape: a

    private var title = ""

    private var content = ""

    fun e(view: View): b_2 {
        this.view = view
        return this
    }

    fun f(shape: a): b_2 {
        this.shape = shape
        return this
    }

    fun k(title: String): b_2 {
        this.title = title
        return this
    }

    fun j(content: String): b_2 {
        this.content = content
        return this
    }

    fun g(): Target = Target(view, shape, title, content)
}
