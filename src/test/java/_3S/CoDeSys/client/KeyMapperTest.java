package _3S.CoDeSys.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import org.junit.jupiter.api.Test;

class KeyMapperTest
{
    @Test
    void keysAndModifiersMapToThePlatformCodes()
    {
        assertEquals('7', KeyMapper.mapKeyCode(KeyEvent.VK_7).getValue());
        assertEquals('Q', KeyMapper.mapKeyCode(KeyEvent.VK_Q).getValue());
        assertEquals(0x0D, KeyMapper.mapKeyCode(KeyEvent.VK_ENTER).getValue());
        assertEquals(0x7C, KeyMapper.mapKeyCode(KeyEvent.VK_F13).getValue());
        // unmapped keys give 0, which the canvas drops
        assertEquals(0, KeyMapper.mapKeyCode(KeyEvent.VK_CAPS_LOCK).getValue());
        assertEquals(1 | 4, KeyMapper.mapModifiers(InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK).getValue());
    }
}
