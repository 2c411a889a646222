package y.D;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Converts values of classes that are neither Serializable nor Externalizable to and from text:
 * a value is written with toString() and read with the class's String constructor or its
 * static valueOf(String).
 */
public class SerializationContext {
  /** Returns the text for the value. */
  public String toText(Object value, Class type) {
    return value.toString();
  }

  /** Returns the value of the given class for the text. */
  public Object fromText(String text, Class type) {
    try {
      try {
        return type.getConstructor(String.class).newInstance(text);
      } catch (NoSuchMethodException e) {
        Method m = type.getMethod("valueOf", String.class);
        if (!Modifier.isStatic(m.getModifiers())) {
          throw e;
        }
        return m.invoke(null, text);
      }
    } catch (ReflectiveOperationException e) {
      throw new IllegalArgumentException("Cannot read a " + type.getName() + " from \"" + text + "\"", e);
    }
  }
}
