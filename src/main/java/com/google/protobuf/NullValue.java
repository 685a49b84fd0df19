package com.google.protobuf;

/**
 * <pre>
 * `NullValue` is a singleton enumeration to represent the null value.
 * </pre>
 */
public enum NullValue
    implements Internal.EnumLite {
  /**
   * <pre>
   * Null value.
   * </pre>
   *
   * <code>NULL_VALUE = 0;</code>
   */
  NULL_VALUE(0),
  UNRECOGNIZED(-1),
  ;

  @Override
  public final int getNumber() {
    if (this == UNRECOGNIZED) {
      throw new IllegalArgumentException(
          "Can't get the number of an unknown enum value.");
    }
    return value;
  }

  private static final Internal.EnumLiteMap<
      NullValue> internalValueMap =
        new Internal.EnumLiteMap<NullValue>() {
          public NullValue findValueByNumber(int number) {
            return number == 0 ? NULL_VALUE : null;
          }
        };

  private final int value;

  private NullValue(int value) {
    this.value = value;
  }
}
