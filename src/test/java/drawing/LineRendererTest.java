package drawing;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class LineRendererTest
{
	@Test
	void dottedLineLeavesGaps()
	{
		BufferedImage img = new BufferedImage(40, 10, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.WHITE);
		LineRenderer.drawPatternedLine(g, 0, 5, 30, 5, 2);
		g.dispose();
		// pattern 2 repeats every 6 pixels: x = 0..2 drawn, 3..5 left out
		assertEquals(0xFFFFFF, img.getRGB(0, 5) & 0xFFFFFF);
		assertEquals(0, img.getRGB(4, 5) & 0xFFFFFF);
		assertEquals(0xFFFFFF, img.getRGB(6, 5) & 0xFFFFFF);
	}
}
