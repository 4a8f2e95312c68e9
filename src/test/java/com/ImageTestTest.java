/*
 * Tests ImageTest.main end to end through files on disk. prepare writes a workbook with a chosen
 * number of sheets to DATA and a 2x2 PNG, and main then gets the PNG path and "4". One test
 * expects the first picture on the second sheet to span one cell at zero-based column 7 and row 4.
 * The other expects a one-sheet workbook to make main throw and leave the file's bytes unchanged.
 * Both tests write the same two paths, so each must call prepare before main.
 */
package com;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import javax.imageio.ImageIO;

import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFPicture;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;

public class ImageTestTest {

    static final File DATA = new File("public/uploads/data.xlsx");

    // writes a workbook with the given number of sheets and returns the path of a new PNG
    static String prepare(int sheets) throws Exception {
        // Also creates "public" for the PNG, so neither write fails on a fresh checkout.
        DATA.getParentFile().mkdirs();
        try (Workbook wb = new XSSFWorkbook(); OutputStream out = new FileOutputStream(DATA)) {
            for (int i = 0; i < sheets; i++) wb.createSheet();
            wb.write(out);
        }
        File png = new File("public/picture.png");
        ImageIO.write(new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB), "png", png);
        return png.getPath();
    }

    @Test
    public void placesPictureAtColumnHOfRowInSecondSheet() throws Exception {
        ImageTest.main(new String[] {prepare(2), "4"});
        // The third argument opens the file read-only, so closing it cannot write back over what
        // main produced.
        try (Workbook wb = WorkbookFactory.create(DATA, null, true)) {
            XSSFSheet sheet = (XSSFSheet) wb.getSheetAt(1);
            ClientAnchor anchor = ((XSSFPicture) sheet.getDrawingPatriarch().getShapes().get(0)).getClientAnchor();
            // Zero-based index, so 7 is column H, and 8 below makes the picture one cell wide.
            assertEquals(7, anchor.getCol1());
            assertEquals(8, anchor.getCol2());
            assertEquals(4, anchor.getRow1());
            assertEquals(5, anchor.getRow2());
        }
    }

    @Test
    public void oneSheetWorkbookFailsAndIsLeftAsItWas() throws Exception {
        String png = prepare(1);
        // Snapshot taken after prepare and before main, so a partial write by the failing call
        // would show up in the byte comparison.
        byte[] before = Files.readAllBytes(DATA.toPath());
        assertThrows(IllegalArgumentException.class, () -> ImageTest.main(new String[] {png, "4"}));
        assertArrayEquals(before, Files.readAllBytes(DATA.toPath()));
    }
}
