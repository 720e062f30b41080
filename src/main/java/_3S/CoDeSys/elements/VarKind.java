package _3S.CoDeSys.elements;

import java.util.HashMap;

/**
 * Declaration kinds with bit-valued codes (1, 2, 4, 8), so several kinds could be combined into
 * one mask; fromCode only resolves single codes.
 */
public enum VarKind {
    /**
     * Normale Variable.
     */
    Normal(0x0),
    /**
     * Eingangsvariable der Schnittstelle.
     */
    InterfaceVarInput(0x1),
    /**
     * Ein-/Ausgangsvariable der Schnittstelle.
     */
    InterfaceVarInout(0x2),
    /**
     * Sonstige Variable der Schnittstelle.
     */
    InterfaceVar(0x4),
    /**
     * Referenzvariable der Schnittstelle.
     */
    InterfaceVarReference(0x08);

    /**
     * Zahlencode der Art.
     */
    private int code;

    /**
     * Abbildung der Codes auf die Werte.
     */
    private static HashMap<Integer, VarKind> codeMap;

    /**
     * @return Abbildung der Codes, wird bei Bedarf angelegt.
     */
    private static synchronized HashMap<Integer, VarKind> getCodeMap() {
        // Lazy creation is required because enum constructors run before static initializers; a
        // field initializer would still be null when the first constant registers.
        if (codeMap == null)
            codeMap = new HashMap<Integer, VarKind>();

        return codeMap;
    }

    /**
     * @param code
     *            Zahlencode der Art.
     */
    private VarKind(int code) {
        this.code = code;
        // Each constant registers its own code here; two constants sharing a code would make the
        // later one win in fromCode.
        getCodeMap().put(code, this);
    }

    /**
     * @return Zahlencode.
     */
    public int getCode() {
        return code;
    }

    /**
     * @param k
     *            Zahlencode.
     * @return Zugehörige Art oder {@code null}.
     */
    public static VarKind fromCode(int k) {
        // Unknown codes and combined masks such as 3 return null.
        return getCodeMap().get(k);
    }
}
