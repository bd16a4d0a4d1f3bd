// Stand-in for a class of an obfuscated tutorial library (a spotlight overlay) that is not
// served: the listener of h_2, told when the overlay starts (a) and when it has ended (b).
package e.m.a

interface c_2 {
    fun b()

    fun a()
}
