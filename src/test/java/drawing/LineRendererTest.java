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

	@Test
	void dashedLinesStayOnTheirPathAndMayStartOutsideTheView()
	{
		BufferedImage img = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.WHITE);
		// a diagonal goes on through its gaps: the dash after the first gap starts at (6, 6)
		LineRenderer.drawPatternedLine(g, 0, 0, 30, 30, 2);
		// horizontal, vertical, diagonal and steep lines from or to negative coordinates
		LineRenderer.drawPatternedLine(g, 20, 35, -10, 35, 2);
		LineRenderer.drawPatternedLine(g, 35, 20, 35, -10, 2);
		LineRenderer.drawPatternedLine(g, -10, 10, 10, -10, 2);
		LineRenderer.drawPatternedLine(g, -10, 0, 30, 10, 2);
		g.dispose();
		assertEquals(0xFFFFFF, img.getRGB(6, 6) & 0xFFFFFF);
		assertEquals(0, img.getRGB(6, 2) & 0xFFFFFF);
		assertEquals(0xFFFFFF, img.getRGB(0, 35) & 0xFFFFFF);
		assertEquals(0xFFFFFF, img.getRGB(35, 0) & 0xFFFFFF);
	}
}
