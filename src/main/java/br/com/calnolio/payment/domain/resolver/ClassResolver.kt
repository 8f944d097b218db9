/*
 * Looks up a class by its fully qualified name and returns its declared constructor for the given
 * parameter types.
 */
package br.com.calnolio.payment.domain.resolver

import java.lang.reflect.Constructor

object ClassResolver {
    fun getConstructorClass(classToResolver: String, vararg classes: Class<*>): Constructor<*> {
        val resolvedClass = Class.forName(classToResolver)
        val constructorClass = resolvedClass.getDeclaredConstructor(*classes)
        // Lets the constructor be called even when it is not public.
        constructorClass.isAccessible = true
        return constructorClass
    }
}
