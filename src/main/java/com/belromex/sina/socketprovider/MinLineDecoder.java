/*
 * Turns an encoded intraday minute line into a MinLine. decodeValues unpacks a base64 string into
 * integers, and buildMinLine reads them three at a time against minute labels that tradingTimes,
 * buildTimeSlots, minuteRange and padTwoDigits produce. By default there is one label per minute
 * across 9:30–11:29 and 13:00–15:00. Every method is static and works only on its arguments and a
 * constant alphabet, so no state is shared between calls.
 */
package com.belromex.sina.socketprovider;

import com.belromex.sina.data.MinLine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MinLineDecoder {

    /**
     * 解码base64编码的分时数据
     * @param param 编码字符串
     * @return 译码结果
     */
    public static List<Integer> decodeValues(String param) {
        if (param != null && param.length() > 0) {
            List<Integer> values = new ArrayList<Integer>();
            int length = param.length();// 一共有多少个base编码字符
            int bits = 0;// 当前位偏移
            int l = 0;// 所有二进制相加的结果值
            // Each character supplies 6 bits and bits tracks the write offset; once it passes 25,
            // a finished value is appended and the offset drops by 32, while l carries leftover
            // bits into the next value. First character: bits 0, v 5, s 0, so it lands as d << 2.
            // Second: bits 6, v 1, s 4, so its top two bits join the low end and its low four bits
            // are held at shift 12. A trailing partial value is never appended.
            for(int i = 0; i < length; i++) {
                int d = base64CharIndex(String.valueOf(param.charAt(i)));// base64编码字符索引值, 范围[0, 63]
                int v = ((bits & 0x6) != 0) ? (bits & 0x7) ^ 7 : 5;
                int s = 5 - v;// 进制转换的差值
                int value = l | ((d >> s) << ((bits ^ 0x7) - v));
                if(value == 64767 && d == 63){
                    value = 0xFFFF;
                }
                if(bits > 25) {
                    bits -= 32;
                    values.add(value);
                    value = 0;
                }
                l = value | ((d & ((1 << s) - 1)) << ((bits | 7) + 4 + v));
                bits += 6;
            }
            return values;
        } else return new ArrayList<Integer>();
    }


    private final static String base64Chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
    public static int base64CharIndex(String c) {        // A=0
        // Space is read as '+' before the lookup, and any character outside the standard base64
        // alphabet returns 0, the same as 'A'.
        int index = base64Chars.indexOf(c.replace(' ', '+'));
        if (index < 0) index = 0;
        return index;
    }

    /**
     * 把base64译码结果转化成MinLine对象
     * @param values 译码结果
     * @param closePrice 是否只取价格
     * @param market 市场名称
     * @return 分时线对象
     */
    public static MinLine buildMinLine(List<Integer> values, boolean closePrice, String market) {
        // Removes the element at index 360 up to three times, so a longer list loses at most three
        // values from there and the later values shift down.
        for (int i = 0; i < 3; i++) {
            if (values.size() > 360) {
                values.remove(360);
            }
        }

        MinLine line = new MinLine();
        String[] dateTime = tradingTimes(null);
        int col = 3;
        int pos = 0;
        int i = 0;
        double totalVolume = 0;         // 全天总成交量
        double newestAvgPrice = 0;      // 最新均价
        // The default labels give 241 slots (120 morning, 121 afternoon), so 723 values fill them
        // all; i 6 is pos 2 at 09:32 and reads values 6, 7 and 8, and a raw 12345 becomes 12.345.
        // An index past the list end throws, is caught and printed, and that slot adds no point.
        while (i < dateTime.length * col) {
            try {
                pos = (int) Math.floor(i / (double) col);
                if (closePrice) {
                    MinLine.Data data = new MinLine.Data();
                    data.time = dateTime[pos];
                    data.price = values.get(i + 1) / 1000.0;
                    line.datas.add(data);
                } else {
                    MinLine.Data data = new MinLine.Data();
                    data.time = dateTime[pos];
                    data.avgPrice = values.get(i) / 1000.0;
                    data.price = values.get(i + 1) / 1000.0;
                    data.volume = values.get(i + 2) / 100.0;
                    line.datas.add(data);

                    // 全天总成交量
                    if (line.datas.get(pos).volume > 0) {
                        totalVolume += line.datas.get(pos).volume;
                    }

                    // 价格为无效数据则取上一个价格
                    if (line.datas.get(pos).price == 0.0 && line.datas.size() > 1) {
                        line.datas.get(pos).price = line.datas.get(pos - 1).price;
                        line.datas.get(pos).avgPrice = line.datas.get(pos - 1).avgPrice;
                    }

                    // 最新均价
                    if (line.datas.get(pos).avgPrice > 0) {
                        newestAvgPrice = line.datas.get(pos).avgPrice;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            i += col;
        }

        try {
            if (line.datas.get(0).price < 0) {
                line.datas.get(0).price = 0;
                line.datas.get(0).avgPrice = 0;
                totalVolume = 0;
            }

            if (!closePrice) {
                line.totalVolume = totalVolume;
                // The amount is estimated as total volume times the last positive average, e.g.
                // 5000 × 12.3 = 61500.
                line.totalAmount = totalVolume * newestAvgPrice;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return line;
    }


    public static String[] tradingTimes(String[] dateArr) {
    	if (dateArr == null || dateArr.length == 0) {
    		String[][] timeArr = new String[][] {{"9:30", "11:29"}, {"13:00", "15:00"}};
    		return buildTimeSlots(timeArr);
    	}
    	return dateArr;
    }

    public static String[] buildTimeSlots(String[][] timeArr) {
        List<String> result = new ArrayList<String>();
        for (String[] time : timeArr) {
            String[] tmp1 = time[0].split(":");
            // Times are H:mm text converted to minutes after midnight, e.g. "9:30" becomes 570,
            // and both ends of each range are included as slots.
            int beginMin = Integer.valueOf(tmp1[0]) * 60 + Integer.valueOf(tmp1[1]);
            String[] tmp2 = time[1].split(":");
            int endMin = Integer.valueOf(tmp2[0]) * 60 + Integer.valueOf(tmp2[1]);

            result.addAll(Arrays.asList(minuteRange(beginMin, endMin)));
        }
        String[] r = new String[result.size()];
        result.toArray(r);
        return r;
    }

    // 分钟格式化
    public static String[] minuteRange(int start, int end) {
        String[] result = new String[end - start + 1];
        for (int i = 0, min = start; min <= end; min++, i++) {
            result[i] = padTwoDigits(min / 60) + ":" + padTwoDigits(min % 60);
        }
        return result;
    }

    public static String padTwoDigits(int number) {
        if (number < 0) {
            return "";
        }
        return (number < 10) ? ("0" + number) : String.valueOf(number);
    }

    public static MinLine parseMinLine(String param) {
        return buildMinLine(decodeValues(param), false, "CN");
    }
}
