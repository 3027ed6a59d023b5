/*
 * Holds one sector entry and converts it to an Industry or a Stock. toIndustry adds a gainers or
 * losers suffix to the name when huandrop is set, and toStock pads short Hong Kong symbols.
 */
package com.lorneza.data;

public class SectorData {
    public String market;
    public String symbol;
    public String name;
    public String type;
    public String exchange;

    public Industry toIndustry(Boolean huandrop) {
        Industry industry = new Industry();
        industry.setMarket(market);
        industry.setSymbol(symbol);
        if (huandrop != null) {
            industry.setName(name +(huandrop?"涨幅榜":"跌幅榜"));
            industry.setUpDown(huandrop ? "1" : "0");
        } else {
            industry.setName(name);
        }
        industry.setExchange(exchange);
        return industry;
    }

    public Stock toStock(){
        Stock stock = new Stock();
        stock.market = market;
        stock.exchange = exchange;
        stock.name = name;
        // A symbol of length 4 on an exchange starting with HK gains a leading zero, so "1234"
        // becomes "01234". Other lengths or exchanges are copied unchanged.
        if(exchange!=null && exchange.startsWith("HK") && symbol!=null && symbol.length()==4){
            stock.symbol = "0"+ symbol;
        }else{
            stock.symbol = symbol;
        }
        return stock;
    }
}
