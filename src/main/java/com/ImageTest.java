/*
 * Embeds a PNG image into the second sheet of an existing workbook and saves the result over the
 * same file. The image bytes are first registered with the workbook, then placed through the
 * sheet's drawing layer at an anchor covering a single cell, and only after that is the workbook
 * written out.
 */
package com;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.Drawing;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.util.IOUtils;

class ImageTest {

    // args[0]: path of the PNG image, args[1]: zero-based row to place it in (column H)
    public static void main(String[] args) throws Exception {
        try{
        File file = new File("./public/uploads/data.xlsx");

    	Workbook wb = WorkbookFactory.create(new FileInputStream(file));
        // Index 1 is the second sheet, so a workbook with only one sheet fails here.
        Sheet sheet = wb.getSheetAt(1);
    
        InputStream inputStream = new FileInputStream(args[0]);
        byte[] bytes = IOUtils.toByteArray(inputStream);
        // The returned index is what createPicture later uses to refer to these bytes.
        int pictureIdx = wb.addPicture(bytes, Workbook.PICTURE_TYPE_PNG);
        inputStream.close();
        CreationHelper helper = wb.getCreationHelper();
        Drawing drawing = sheet.createDrawingPatriarch();
        ClientAnchor anchor = helper.createClientAnchor();
        // Column 7 to column 8 spans only column H, and row N to N+1 spans one row; for example,
        // args[1] of "4" fills H5 as shown in a spreadsheet.
        anchor.setCol1(7);
        anchor.setRow1(Integer.parseInt(args[1]));
        anchor.setCol2(8);
        anchor.setRow2(Integer.parseInt(args[1])+1);
        drawing.createPicture(anchor, pictureIdx);
        // This reuses the path the workbook was read from, so the file is overwritten in place.
        FileOutputStream fileOut = new FileOutputStream(file);
        wb.write(fileOut);
        fileOut.close();
        wb.close();
        } catch (Exception e) { throw e; }
    }
}
