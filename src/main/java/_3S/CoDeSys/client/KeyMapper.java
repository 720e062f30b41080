/*
 * Turns AWT key codes and modifier masks into the numbering sent onward, and wraps each result in
 * a new ClientIdentity. mapKeyCode passes digit and letter codes through unchanged and renumbers a
 * fixed set of other keys through a switch; any code it does not recognise becomes 0. mapModifiers
 * folds the Ctrl, Alt and Shift mask bits into a small bit set. Both methods are static, share no
 * state and can be called in any order.
 */
package _3S.CoDeSys.client;

import _3S.CoDeSys.WebVisu.util.ClientIdentity;

import java.awt.event.KeyEvent;

/**
 * Mapping between AWT key and modifier identifiers and internal
 * platform independent identifiers.
 */
public class KeyMapper {
    /**
     * Internal helper class with symbolic names for the
     * platform independent key codes.
     */
    private class KeyCodes {
        /**
         * Each constant is the value sent onward; the AWT codes that produce them are the case
         * labels in mapKeyCode, and several keys keep the same number on both sides.
         */
        public static final int BACKSPACE = 0x08;
        public static final int TAB       = 0x09;
        public static final int ENTER     = 0x0D;
        public static final int PAUSE     = 0x13;
        public static final int ESCAPE    = 0x1B;
        public static final int SPACE     = 0x20;
        /**
         * Reached only from AWT code 257 in mapKeyCode.
         */
        public static final int EXCLAMATION = 0x21;
        
        public static final int END       = 0x23;
        public static final int HOME      = 0x24;
        public static final int LEFT      = 0x25;
        public static final int UP        = 0x26;
        public static final int RIGHT     = 0x27;
        public static final int DOWN      = 0x28;
        public static final int STAR      = 0x2A;
        public static final int MINUS     = 0x2D;
        public static final int DELETE    = 0x2E;

        /**
         * These two are range bases rather than single keys: digits cover '0'..'9' (0x30..0x39)
         * and letters cover 'A'..'Z' (0x41..0x5A).
         */
        public static final int DIGIT_0   =   '0';
        public static final int LETTER_A  =   'A';
        
        /**
         * The keypad and function key values (0x60..0x7B) equal the AWT codes 96..123 that map to
         * them, so those keys keep their numbers.
         */
        public static final int NUMPAD_0  = 0x60;
        public static final int NUMPAD_1  = 0x61;
        public static final int NUMPAD_2  = 0x62;
        public static final int NUMPAD_3  = 0x63;
        public static final int NUMPAD_4  = 0x64;
        public static final int NUMPAD_5  = 0x65;
        public static final int NUMPAD_6  = 0x66;
        public static final int NUMPAD_7  = 0x67;
        public static final int NUMPAD_8  = 0x68;
        public static final int NUMPAD_9  = 0x69;
        public static final int NUMPAD_MULTIPLY = 0x6A;
        public static final int NUMPAD_ADD = 0x6B;
        public static final int NUMPAD_SEPARATOR = 0x6C;
        public static final int NUMPAD_SUBTRACT = 0x6D;
        public static final int NUMPAD_DECIMAL = 0x6E;
        public static final int NUMPAD_DIVIDE = 0x6F;
        public static final int F1        = 0x70;
        public static final int F2        = 0x71;
        public static final int F3        = 0x72;
        public static final int F4        = 0x73;
        public static final int F5        = 0x74;
        public static final int F6        = 0x75;
        public static final int F7        = 0x76;
        public static final int F8        = 0x77;
        public static final int F9        = 0x78;
        public static final int F10       = 0x79;
        public static final int F11       = 0x7A;
        public static final int F12       = 0x7B;
        /**
         * These twelve values run consecutively from 0x7C to 0x87 and are reached from the
         * consecutive codes 61440..61451, so each equals code - 61440 + 0x7C; for example, 61443
         * gives 0x7F.
         */
        public static final int CHAR_PIPE = 0x7C;
        public static final int CHAR_CLOSE_BRACE = 0x7D;
        public static final int CHAR_TILDE= 0x7E;
        public static final int CHAR_DEL  = 0x7F;
        public static final int CHAR_128  = 0x80;
        public static final int CHAR_129  = 0x81;
        public static final int CHAR_130  = 0x82;
        public static final int CHAR_131  = 0x83;
        public static final int CHAR_132  = 0x84;
        public static final int CHAR_133  = 0x85;
        public static final int CHAR_134  = 0x86;
        public static final int CHAR_135  = 0x87;
  }

    /**
     * Internal helper class with symbolic names for the key modifiers.
     */
    private class KeyModifiers {
        /**
         * Each modifier is a separate power of two so the flags can be combined with OR;
         * Ctrl+Shift gives 0x05.
         */
        public static final int SHIFT     =    0x01;
        public static final int ALT       =    0x02;
        public static final int CTRL      =    0x04;
    }

    /**
     * Converts the given AWT key code identifier to a platform identifier.
     * @param keyCode AWT key code.
     * @return Internal platform independent identifier.
     */
    public static ClientIdentity mapKeyCode(int keyCode) {
        // Stays 0 when no branch matches, and VisuCanvas.queueKeyEvent drops any key whose mapped
        // value is 0.
        int mappedKey = 0;
        
        // DIGIT_0 + keyCode - DIGIT_0 reduces to keyCode, so both range branches return the code
        // unchanged; for example, '7' (55) gives 55. Letter codes stop at 90, so the keypad codes
        // from 96 up fall through to the switch.
        if (keyCode >= KeyCodes.DIGIT_0 && keyCode <= KeyCodes.DIGIT_0+9) {
            // map digit 0-9
            mappedKey = KeyCodes.DIGIT_0 + keyCode - KeyCodes.DIGIT_0;
        } else if (keyCode >= KeyCodes.LETTER_A && keyCode <= KeyCodes.LETTER_A+25) {
            // map letter A-Z
            mappedKey = KeyCodes.LETTER_A + keyCode - KeyCodes.LETTER_A;            
        } else {
            // normal keys
            switch (keyCode) {
                // Backspace and Tab keep their numbers, while AWT Enter (10) is sent as 0x0D (13).
                case 8     : mappedKey = KeyCodes.BACKSPACE; break; 
                case 9     : mappedKey = KeyCodes.TAB; break; 
                case 10    : mappedKey = KeyCodes.ENTER; break; 
                                            
                // Pause (19 = 0x13) and Escape (27 = 0x1B) keep their numbers.
                case 19    : mappedKey = KeyCodes.PAUSE; break; 
                case 27    : mappedKey = KeyCodes.ESCAPE; break; 
                case 32    : mappedKey = KeyCodes.SPACE; break; 
                
                // These twelve consecutive codes are handled as one block so that their offsets
                // line up with the CHAR_ constants.
                case 61440 : mappedKey = KeyCodes.CHAR_PIPE; break; 
                case 61441 : mappedKey = KeyCodes.CHAR_CLOSE_BRACE; break; 
                case 61442 : mappedKey = KeyCodes.CHAR_TILDE; break; 
                case 61443 : mappedKey = KeyCodes.CHAR_DEL; break; 
                case 61444 : mappedKey = KeyCodes.CHAR_128; break; 
                case 61445 : mappedKey = KeyCodes.CHAR_129; break; 
                case 61446 : mappedKey = KeyCodes.CHAR_130; break; 
                case 61447 : mappedKey = KeyCodes.CHAR_131; break; 
                case 61448 : mappedKey = KeyCodes.CHAR_132; break; 
                case 61449 : mappedKey = KeyCodes.CHAR_133; break; 
                case 61450 : mappedKey = KeyCodes.CHAR_134; break;
                case 61451 : mappedKey = KeyCodes.CHAR_135; break;
                
                // The labels list Home before End, but each maps to its own value: 36 gives 0x24
                // and 35 gives 0x23.
                case 36    : mappedKey = KeyCodes.HOME; break; 
                case 35    : mappedKey = KeyCodes.END; break; 
                case 37    : mappedKey = KeyCodes.LEFT; break; 
                case 38    : mappedKey = KeyCodes.UP; break; 
                case 39    : mappedKey = KeyCodes.RIGHT; break; 
                case 40    : mappedKey = KeyCodes.DOWN; break; 
                // These three codes are renumbered: 154 gives 0x2A, 155 gives 0x2D and 257 gives
                // 0x21.
                case 154   : mappedKey = KeyCodes.STAR; break; 
                case 155   : mappedKey = KeyCodes.MINUS; break; 
                case 257   : mappedKey = KeyCodes.EXCLAMATION; break;
                
                // AWT 127 is renumbered to 0x2E, so 0x7F is produced only by code 61443.
                case 127   : mappedKey = KeyCodes.DELETE; break; 
            
                // F1..F12 come in as 112..123 and leave with the same values.
                case 112   : mappedKey = KeyCodes.F1; break; 
                case 113   : mappedKey = KeyCodes.F2; break; 
                case 114   : mappedKey = KeyCodes.F3; break; 
                case 115   : mappedKey = KeyCodes.F4; break; 
                case 116   : mappedKey = KeyCodes.F5; break; 
                case 117   : mappedKey = KeyCodes.F6; break; 
                case 118   : mappedKey = KeyCodes.F7; break; 
                case 119   : mappedKey = KeyCodes.F8; break; 
                case 120   : mappedKey = KeyCodes.F9; break; 
                case 121   : mappedKey = KeyCodes.F10; break; 
                case 122   : mappedKey = KeyCodes.F11; break; 
                case 123   : mappedKey = KeyCodes.F12; break; 
                
                // Keypad codes 96..111 also map onto identical values, including the operator
                // keys.
                case 96    : mappedKey = KeyCodes.NUMPAD_0; break; 
                case 97    : mappedKey = KeyCodes.NUMPAD_1; break; 
                case 98    : mappedKey = KeyCodes.NUMPAD_2; break; 
                case 99    : mappedKey = KeyCodes.NUMPAD_3; break; 
                case 100   : mappedKey = KeyCodes.NUMPAD_4; break; 
                case 101   : mappedKey = KeyCodes.NUMPAD_5; break; 
                case 102   : mappedKey = KeyCodes.NUMPAD_6; break; 
                case 103   : mappedKey = KeyCodes.NUMPAD_7; break; 
                case 104   : mappedKey = KeyCodes.NUMPAD_8; break; 
                case 105   : mappedKey = KeyCodes.NUMPAD_9; break; 
                case 106   : mappedKey = KeyCodes.NUMPAD_MULTIPLY; break; 
                case 107   : mappedKey = KeyCodes.NUMPAD_ADD; break; 
                case 108   : mappedKey = KeyCodes.NUMPAD_SEPARATOR; break; 
                case 109   : mappedKey = KeyCodes.NUMPAD_SUBTRACT; break; 
                case 110   : mappedKey = KeyCodes.NUMPAD_DECIMAL; break; 
                case 111   : mappedKey = KeyCodes.NUMPAD_DIVIDE; break; 
            }    
        }
        
        // A new ClientIdentity is built on every call, including the 0 result for keys that are
        // not mapped.
        return new ClientIdentity(mappedKey);
        
    }

    /**
     * Converts the given AWT modifier identifiers to a platform identifier.
     * @param modifiers AWT modifiers.
     * @return Internal platform independent identifier.
     */
    public static ClientIdentity mapModifiers(int modifiers) {
        // When none of the three masks is set, the result is 0.
        int mappedModifiers = 0;
        
        // Tests the KeyEvent mask constants that match the bits returned by
        // KeyEvent.getModifiers(), which is what VisuCanvas.queueKeyEvent passes in. For example,
        // CTRL_MASK | SHIFT_MASK becomes 0x04 | 0x01 = 0x05. Other bits in the input are ignored.
        if ((modifiers & KeyEvent.CTRL_MASK) != 0) {
            mappedModifiers |= KeyModifiers.CTRL;
        }
        if ((modifiers & KeyEvent.ALT_MASK) != 0) {
            mappedModifiers |= KeyModifiers.ALT;
        }
        if ((modifiers & KeyEvent.SHIFT_MASK) != 0) {
            mappedModifiers |= KeyModifiers.SHIFT;
        }
        
        // The result is at most 0x07, since only three bits can be set.
        return new ClientIdentity(mappedModifiers); 
    }
}
