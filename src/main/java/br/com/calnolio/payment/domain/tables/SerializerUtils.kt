// The shared-library (BC) serializer that the @BcMessage annotations of payment.domain.datamodel
// drive. It stands in the package the table records import it from; this file sits with the
// records because that package holds no other compiled source yet.
package br.com.calnolio.selvetix.bcap.compiler.generated

import br.com.calnolio.payment.domain.datamodel.Serializer
import java.lang.reflect.Modifier

object SerializerUtils {

    /**
     * The record's fields in declaration order, each as its text; a field with @Serializer(param =
     * [width]) is left-padded with zeros to that width.
     */
    @JvmStatic
    fun serialize(message: Any): String = message.javaClass.declaredFields
        .filter { !Modifier.isStatic(it.modifiers) }
        .joinToString("") { field ->
            field.isAccessible = true
            val text = field.get(message)?.toString() ?: ""
            val width = field.getAnnotation(Serializer::class.java)?.param?.firstOrNull()?.toIntOrNull()
            if (width == null) text else text.padStart(width, '0')
        }
}
