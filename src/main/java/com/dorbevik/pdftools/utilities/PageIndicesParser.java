/*
 * Turns a typed page selection such as "1,3-5" into a list of integers, parsing it once in the
 * constructor. The stored message is empty on success and holds an error text otherwise. Callers
 * read the message and the collected numbers through the getters after construction.
 */
package com.dorbevik.pdftools.utilities;

import java.util.ArrayList;

public class PageIndicesParser {
    ArrayList<Integer> pageIndices = new ArrayList<>();
    /**
     * Empty string when parsing succeeded, otherwise the error text returned at the first bad
     * part.
     */
    String outputMessage;

    public PageIndicesParser(String input) {
        this.outputMessage = parseUserInput(input);
    }

    public String getOutputMessage() {
        return outputMessage;
    }

    public ArrayList<Integer> getPageIndices() {
        return pageIndices;
    }

    public String parseUserInput(String input) {
        // Removes every space, so "1, 3 - 5" is parsed as "1,3-5".
        input = input.trim().replace(" ","");
        String[] numbers;
        int start;
        int end;
        // The branch is picked by whether commas or hyphens appear: a single number, a comma list,
        // a single range, or a mixed list.
        if (!input.contains(",") && !input.contains("-")) {
            try {
                int n = Integer.parseInt(input);
                pageIndices.add(n);
            } catch (Exception e) {
                return "Invalid page number!";
            }
        } else if (input.contains(",") && !input.contains("-")) {
            try {
                numbers = input.split(",");
                for (String number : numbers) {
                    pageIndices.add(Integer.parseInt(number));
                }
            } catch (Exception e) {
                return "Invalid page numbers!";
            }
        } else if (!input.contains(",") && input.contains("-")) {
            try {
                numbers = input.split("-");
                // "-3" splits into an empty first part, so parseInt fails and it is reported as an
                // invalid range; "5-" has no second part and fails the same way.
                start = Integer.parseInt(numbers[0]);
                end = Integer.parseInt(numbers[1]);
                if (start > end) {
                    return "Invalid range!";
                }
                // Both ends are inclusive: "3-5" adds 3, 4 and 5.
                for (int i = start; i <= end; i++) {
                    pageIndices.add(i);
                }
            } catch (Exception e) {
                return "Invalid range!";
            }
        } else if (input.contains(",") && input.contains("-")) {
            try {
                // Each comma-separated part is handled on its own and the method returns at the
                // first bad part; numbers added before that stay in the list.
                numbers = input.split(",");
                for (String numType : numbers) {
                    if (numType.contains("-")) {
                        try {
                            String[] rangePoints = numType.split("-");
                            start = Integer.parseInt(rangePoints[0]);
                            end = Integer.parseInt(rangePoints[1]);
                            if (start > end) {
                                return "Invalid range!";
                            }
                            for (int i = start; i <= end; i++) {
                                pageIndices.add(i);
                            }
                        } catch (Exception e) {
                            return "Invalid range!";
                        }
                    } else {
                        try {
                            int n = Integer.parseInt(numType);
                            pageIndices.add(n);
                        } catch (Exception e) {
                            return "Invalid page number!";
                        }
                    }
                }
            } catch (Exception e) {
                return "Invalid page numbers!";
            }
        }
        // An empty result means success.
        return "";
    }
}
