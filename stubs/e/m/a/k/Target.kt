// Part of the stand-in for an obfuscated tutorial library (a spotlight overlay) that is not
// served: one step of the spotlight, built by e.m.a.k.b.b_2.
package e.m.a.k

import android.view.View
import e.m.a.j.a

class Target(val view: View, val shape: a, val title: String, val content: String)
