/*
 * Runs each PDF tool end to end: a test opens the tool at its grid position, picks input files,
 * fills fields and spinners, runs it, then reads the written files back with iText to check pages,
 * boxes, rotation, encryption or images. The string run() returns is the message the test
 * compares, so refusals are asserted on that string and, where it matters, on the missing output
 * file. Inputs come from pdf() and image(), or are written here with iText's Document and
 * PdfWriter when a test needs a special shape.
 */
package com.dorbevik.pdftools.tools;

import android.app.Activity;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.dorbevik.pdftools.AppTest;
import com.dorbevik.pdftools.R;
import com.itextpdf.text.Document;
import com.itextpdf.text.Image;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.exceptions.BadPasswordException;
import com.itextpdf.text.pdf.PdfDictionary;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.parser.ImageRenderInfo;
import com.itextpdf.text.pdf.parser.PdfReaderContentParser;
import com.itextpdf.text.pdf.parser.RenderListener;
import com.itextpdf.text.pdf.parser.TextRenderInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class ToolsTest extends AppTest {

    /**
     * Opens the tool at the given grid position and feeds it one PDF; tools that take several
     * files or none use openTool and pick directly.
     */
    private Activity tool(int position, File pdf) {
        Activity tool = openTool(position);
        pickPdf(tool, pdf);
        return tool;
    }

    private static void select(Activity tool, int spinnerId, int position) {
        ((Spinner) tool.findViewById(spinnerId)).setSelection(position);
    }

    @Test
    public void splitInEachOfItsThreeModes() throws Exception {
        // For a five-page file, 1,3 in mode 0 must give pages 1-2 and 3-5, 5 in mode 1 one file
        // per page, and 4 in mode 2 pages 1-4 and 5.
        String[] input = {"1,3", "5", "4"};
        String[] expected = {"1,2|3,4,5", "1|2|3|4|5", "1,2,3,4|5"};
        for (int mode = 0; mode < 3; mode++) {
            // Each mode gets its own input name, so its output folder doc<mode> cannot hold files
            // from an earlier pass.
            Activity split = tool(0, pdf("doc" + mode + ".pdf", 5));
            select(split, R.id.spinner, mode);
            type(split, R.id.editTextPages, input[mode]);
            run(split);
            String files = "";
            // Numbered outputs are collected from [1] upward until the first missing index,
            // joining each file's pages with a bar, as in 1,2|3,4,5.
            for (int i = 1; output("doc" + mode + "/doc" + mode + "[" + i + "].pdf").exists(); i++) {
                files += (i > 1 ? "|" : "") + pages(output("doc" + mode + "/doc" + mode + "[" + i + "].pdf"));
            }
            assertEquals(expected[mode], files);
        }
    }

    @Test
    public void rotateTurnsTheGivenPagesOnly() throws Exception {
        Activity rotate = tool(6, pdf("doc.pdf", 3));
        // Spinner position 1 with page 2 must turn page 2 by 90 degrees and leave pages 1 and 3 at
        // 0.
        select(rotate, R.id.spinner, 1);
        type(rotate, R.id.editTextPages, "2");
        run(rotate);
        PdfReader reader = new PdfReader(output("doc.rotated.pdf").getPath());
        assertEquals(Arrays.asList(0, 90, 0), Arrays.asList(reader.getPageRotation(1), reader.getPageRotation(2), reader.getPageRotation(3)));
    }

    @Test
    public void reorderWritesTheTypedOrder() throws Exception {
        Activity reorder = tool(13, pdf("doc.pdf", 3));
        type(reorder, R.id.editTextPages, "3,1,2");
        run(reorder);
        // The pages come back in the typed order 3,1,2, not sorted.
        assertEquals("3,1,2", pages(output("doc.reordered.pdf")));
    }

    @Test
    public void badPagesShowTheParsersMessageAndWriteNothing() throws Exception {
        Activity delete = tool(2, pdf("doc.pdf", 3));
        type(delete, R.id.editTextPages, "1,x");
        // The parser's message is shown unchanged and the tool must stop before writing
        // doc.deleted.pdf.
        assertEquals("Invalid page numbers!", run(delete));
        assertFalse(output("doc.deleted.pdf").exists());
    }

    @Test
    public void deleteLeavesTheOtherPagesAndDeletingAllIsAnError() throws Exception {
        Activity delete = tool(2, pdf("doc.pdf", 3));
        type(delete, R.id.editTextPages, "2");
        run(delete);
        assertEquals("1,3", pages(output("doc.deleted.pdf")));

        delete = tool(2, pdf("all.pdf", 3));
        // Pages 1 to 3 of a three-page file would leave no page, and the tool reports this as a
        // generation failure.
        type(delete, R.id.editTextPages, "1-3");
        assertEquals("Failed to generate document.", run(delete));
    }

    @Test
    public void extractKeepsTheGivenOrder() throws Exception {
        Activity extract = tool(3, pdf("doc.pdf", 3));
        type(extract, R.id.editTextPages, "3,1");
        run(extract);
        // Like reorder, extract keeps the typed order, so 3,1 puts page 3 first.
        assertEquals("3,1", pages(output("doc.extracted.pdf")));
    }

    @Test
    public void cropCutsTheMarginsOfTheGivenPages() throws Exception {
        Activity crop = tool(12, pdf("doc.pdf", 2));
        type(crop, R.id.editTextLeft, "10");
        type(crop, R.id.editTextTop, "20");
        type(crop, R.id.editTextRight, "30");
        type(crop, R.id.editTextBottom, "40");
        type(crop, R.id.editTextPages, "1");
        run(crop);
        PdfReader reader = new PdfReader(output("doc.cropped.pdf").getPath());
        // Only page 1 is listed, so page 2 keeps its full 102 by 200 box; on page 1 the bottom
        // margin 40 becomes the lower y and the top margin 20 leaves an upper y of 200 - 20 = 180.
        assertEquals(new Rectangle(10, 40, 71, 180).toString(), reader.getCropBox(1).toString());
        assertEquals(new Rectangle(0, 0, 102, 200).toString(), reader.getCropBox(2).toString());
    }

    @Test
    public void mergeJoinsThePickedFilesInOrder() throws Exception {
        Activity merge = openTool(1);
        pick(merge, merge.findViewById(R.id.buttonSelect), pdf("a.pdf", 2).getPath());
        // A single file is refused; the later pick of b and c yields 1,2,1,2,3, so a.pdf is not in
        // the merge and the output is named after b.
        assertEquals("请选择至少两个PDF文件！", run(merge));
        pick(merge, merge.findViewById(R.id.buttonSelect), pdf("b.pdf", 2).getPath(), pdf("c.pdf", 3).getPath());
        run(merge);
        assertEquals("1,2,1,2,3", pages(output("b.merged.pdf")));
    }

    @Test
    public void lockedFileOpensOnlyWithThePasswordAndUnlockRemovesIt() throws Exception {
        Activity lock = tool(4, pdf("doc.pdf", 3));
        // Locking without a password must be refused with the prompt message.
        assertEquals("请输入密码！", run(lock));
        type(lock, R.id.editTextPassword, "secret");
        run(lock);
        File locked = output("doc.locked.pdf");
        // Opening the locked file without its password must throw BadPasswordException; with it
        // all three pages are readable.
        try {
            new PdfReader(locked.getPath());
            fail();
        } catch (BadPasswordException expected) {
        }
        assertEquals(3, new PdfReader(locked.getPath(), "secret".getBytes()).getNumberOfPages());

        Activity unlock = openTool(5);
        pickPdf(unlock, locked);
        // The password is entered after the file is picked, and the output name adds .unlocked to
        // the locked file's name.
        enterPassword("secret");
        run(unlock);
        assertFalse(new PdfReader(output("doc.locked.unlocked.pdf").getPath()).isEncrypted());
    }

    @Test
    public void compressMakesRepeatedContentSmaller() throws Exception {
        File big = new File(storage, "big.pdf");
        Document document = new Document();
        // Compression level 0 writes the hundred repeated lines uncompressed, so the tool's output
        // must come out smaller while keeping the page count.
        PdfWriter.getInstance(document, new FileOutputStream(big)).setCompressionLevel(0);
        document.open();
        for (int i = 0; i < 100; i++) {
            document.add(new Paragraph("the same line again"));
        }
        document.close();
        run(tool(7, big));
        File compressed = output("big.compressed.pdf");
        assertTrue(compressed.length() < big.length());
        assertEquals(new PdfReader(big.getPath()).getNumberOfPages(), new PdfReader(compressed.getPath()).getNumberOfPages());
    }

    @Test
    public void extractTextWritesEveryPageInOrder() throws Exception {
        run(tool(8, pdf("doc.pdf", 2)));
        // Each page's text is written followed by a newline, page 1 first.
        assertEquals("1\n2\n", new String(Files.readAllBytes(output("doc.txt").toPath()), "UTF-8"));
    }

    @Test
    public void extractImagesWritesEachInItsOwnType() throws Exception {
        File pdf = new File(storage, "pics.pdf");
        Document document = new Document();
        PdfWriter.getInstance(document, new FileOutputStream(pdf));
        document.open();
        // A JPEG and a PNG are placed so that extraction must keep each image's own format,
        // numbering them in page order as pics[1].jpg and pics[2].png.
        document.add(Image.getInstance(image("a.jpg", 20, 30).getPath()));
        document.add(Image.getInstance(image("b.png", 40, 10).getPath()));
        document.close();
        run(tool(9, pdf));
        assertTrue(output("pics/pics[1].jpg").exists());
        assertTrue(output("pics/pics[2].png").exists());

        // A PDF with no images must give the no-images message.
        assertEquals("此PDF文件没有图片！", run(tool(9, pdf("doc.pdf", 1))));
    }

    @Test
    public void imagesToPdfGivesAPageOfEachImagesSize() throws Exception {
        Activity images = openTool(10);
        // Running with no image picked is refused; once two are picked the output takes the first
        // image's name, a.pdf.
        assertEquals("请选择至少一个图片！", run(images));
        pick(images, images.findViewById(R.id.buttonSelect), image("a.jpg", 20, 30).getPath(), image("b.png", 40, 10).getPath());
        run(images);
        PdfReader reader = new PdfReader(output("a.pdf").getPath());
        // Each page is sized to its image, 20 by 30 and 40 by 10, not to a fixed paper size.
        assertEquals(new Rectangle(20, 30).toString(), reader.getPageSize(1).toString());
        assertEquals(new Rectangle(40, 10).toString(), reader.getPageSize(2).toString());
    }

    @Test
    public void textToPdfHoldsTheTypedText() throws Exception {
        Activity text = openTool(11);
        // The typed name note sets the output file to note.pdf; the mixed Chinese and Latin text
        // must be read back as typed.
        type(text, R.id.editTextFileName, "note");
        assertEquals("请输入文本！", run(text));
        type(text, R.id.editTextText, "你好 PDF");
        run(text);
        assertEquals("你好 PDF", pages(output("note.pdf")));
    }

    @Test
    public void imageWatermarkStampsTheGivenPageAtTheChosenSpot() throws Exception {
        Activity watermark = tool(14, pdf("doc.pdf", 3));
        // Running without a watermark image is refused; the image is then picked through the
        // browse button inside the image frame.
        assertEquals("请选择一个图片作水印！", run(watermark));
        pick(watermark, watermark.findViewById(R.id.frameLayoutImage).findViewById(R.id.buttonBrowse), image("mark.png", 20, 10).getPath());
        select(watermark, R.id.spinnerScaleType, 2);
        select(watermark, R.id.spinnerPosition, 8);
        ((SeekBar) watermark.findViewById(R.id.seekBarOpacity)).setProgress(4);
        type(watermark, R.id.editTextPages, "2");
        type(watermark, R.id.editTextHorizontalOffset, "5");
        type(watermark, R.id.editTextAngle, "90");
        run(watermark);
        // The source PDF is picked again and the offset cleared; the angle - is refused as a
        // number while an empty angle is accepted, so the checks below read the file of this last
        // run.
        pickPdf(watermark, pdf("doc.pdf", 3));
        type(watermark, R.id.editTextHorizontalOffset, "");
        type(watermark, R.id.editTextAngle, "-");
        assertEquals("请输入有效的数字！", run(watermark));
        type(watermark, R.id.editTextAngle, "");
        run(watermark);
        // A fresh ImageWatermarkActivity must still hold exactly two fragments after being
        // recreated.
        assertEquals(2, Robolectric.buildActivity(ImageWatermarkActivity.class).setup().recreate().get().getSupportFragmentManager().getFragments().size());

        PdfReader reader = new PdfReader(output("doc.watermarked.pdf").getPath());
        // Each image drawn on pages 1 to 3 is logged as page@start point; only page 2 was listed,
        // so the single entry must be on page 2.
        final StringBuilder found = new StringBuilder();
        for (int i = 1; i <= 3; i++) {
            final int page = i;
            new PdfReaderContentParser(reader).processContent(i, new RenderListener() {
                public void beginTextBlock() {
                }

                public void renderText(TextRenderInfo renderInfo) {
                }

                public void endTextBlock() {
                }

                public void renderImage(ImageRenderInfo renderInfo) {
                    found.append(page).append("@").append(renderInfo.getStartPoint());
                }
            });
        }
        assertEquals("2@82.0,0.0,1.0", found.toString());
        PdfDictionary states = reader.getPageN(2).getAsDict(PdfName.RESOURCES).getAsDict(PdfName.EXTGSTATE);
        // The first ExtGState key on page 2 is taken as the watermark's, and its fill alpha ca
        // must be exactly 0.5.
        assertEquals(0.5f, states.getAsDict(states.getKeys().iterator().next()).getAsNumber(PdfName.ca).floatValue(), 0);
    }

    @Test
    public void textWatermarkStampsEveryPageWhenNoneIsGiven() throws Exception {
        Activity watermark = tool(15, pdf("doc.pdf", 2));
        type(watermark, R.id.editTextText, "MARK");
        run(watermark);
        // With no pages typed the text goes on every page; whitespace is removed before comparing,
        // leaving each stamp next to its page's number.
        assertEquals("MARK1,MARK2", pages(output("doc.watermarked.pdf")).replaceAll("\\s", ""));
    }
}
