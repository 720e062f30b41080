package _3S.CoDeSys.Visu.Actions;

import _3S.CoDeSys.VisuGenerated.TypeInfo;
import _3S.CoDeSys.core.types.DataType;
import _3S.CoDeSys.core.types.IecType;
import _3S.CoDeSys.core.types.impl.TypeFactory;

/**
 * <p>
 * Einfache Kapselung der Datentyp-Freigabe für Eingabeaktionen.
 * </p>
 *
 */
final class ValueTypeRef
    implements TypeInfo
{
  /**
   * Abstract kinds carry no concrete DataType, so getType returns null for them.
   */
  static final TypeInfo anyType = new ValueTypeRef(IecType.Any);

  static final TypeInfo anyNumType = new ValueTypeRef(IecType.AnyNum);

  static final TypeInfo anyIntType = new ValueTypeRef(IecType.AnyInt);

  /**
   * Concrete types are resolved by name through the type factory when the class is initialized.
   */
  static final TypeInfo stringType =
    createFromName("STRING"); //$NON-NLS-1$

  static final TypeInfo boolType =
    createFromName("BOOL"); //$NON-NLS-1$

  /**
   * <p>
   * Realisiert einen Verweis auf einen Datentyp.
   * </p>
   */
  private final DataType dataType;

  /**
   * <p>
   * Realisiert eine Kurzform zur Beschreibung des Typs.
   * </p>
   */
  private final IecType kind;

  /**
   * <p>
   * Konstruiert eine Datentyp-Spezifikation aus einem Typen.
   * </p>
   *
   * @param dataType
   *          Gesuchter Datentyp.
   * @throws NullPointerException
   *           Wenn <code>dataType</code> <code>null</code> ist.
   */
  ValueTypeRef(final DataType dataType)
  {
    // Concrete specifications always hold a non-null type, unlike the abstract constants.
    if (dataType == null)
    {
      throw new NullPointerException("type"); //$NON-NLS-1$
    }

    this.dataType = dataType;
    // The kind is taken from the type, keeping both fields consistent.
    this.kind = this.dataType.getIecType();
  }

  /**
   * <p>
   * Erzeugt einen Datentyp-Verweis, der nur einen abstrakten Typen beschreibt.
   * </p>
   *
   */
  private ValueTypeRef(final IecType type)
  {
    // Abstract specification: the kind is set without a concrete type.
    this.dataType = null;
    this.kind = type;
  }

  /** {@inheritDoc} */
  @Override
  public DataType getType()
  {
    return this.dataType;
  }

  /**
   * @return Liefert die Abstraktionskategorie des Datentyps.
   *
   * @see TypeInfo#getKind()
   */
  @Override
  public IecType getKind()
  {
    return this.kind;
  }

  /**
   * <p>
   * Hilfsmethode zum Erzeugen der statischen Felder.
   * </p>
   *
   * @param typeName
   *          Name des Datentyps, auf den der Wert zeigen soll.
   * @return Verweis auf den Datentyp.
   */
  private static TypeInfo createFromName(final String typeName)
  {
    assert (null != typeName);

    final DataType dataType = TypeFactory.getInstance().create(typeName);

    // Assertions only run when enabled; otherwise a null type is caught by the constructor's
    // NullPointerException.
    assert (null != dataType);

    return new ValueTypeRef(dataType);
  }
}
