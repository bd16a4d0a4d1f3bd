// Stand-in for a class of an obfuscated tutorial library (a spotlight overlay) that is not
// served: the circle of radius (px) cut out of the overlay around a target.
package e.m.a.j

class a(val radius: Float)
