/*
 * Reads a three-level JSON object of countries, provinces and cities into a CountryConfigModel
 * keyed by their codes. Writing does nothing, so this adapter serves only for reading. At each
 * level the keys are child codes, and a "_name" key holds that level's display name instead of a
 * child. For example, {"X":{"_name":"Land","P":{"_name":"Prov","C":{"_name":"Town"}}}} gives
 * countries["X"].name "Land", provinces["P"].name "Prov" and cities["C"] "Town".
 */
package com.zenmebex.swiftfinder.component.ncov;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class CountryAdapter extends TypeAdapter<CountryConfigModel> {

    @Override
    public void write(JsonWriter out, CountryConfigModel value) throws java.io.IOException {
        //no-op
    }

    @Override
    public CountryConfigModel read(JsonReader in) throws java.io.IOException {

        CountryConfigModel countryConfigModel = new CountryConfigModel();
        Map<String, CountryModel> countryModelMap = new HashMap<>();

        // The whole input must be one object; JsonReader throws if it starts with anything else.
        in.beginObject();
        while (in.hasNext()){
            String countryCode = in.nextName();

            CountryModel countryModel = new CountryModel();
            Map<String, ProvinceModel> provinceModelMap = new HashMap<>();

            in.beginObject();
            while (in.hasNext()){
                String provinceCode = in.nextName();
                // A "_name" key sits beside the province codes; a null value gives the country an
                // empty name rather than leaving it unset.
                if(provinceCode.equals("_name")){
                    if(in.peek().equals(JsonToken.NULL)){
                        in.nextNull();
                        countryModel.name = "";
                        continue;
                    }
                    //as name
                    String name = in.nextString();
                    countryModel.name = name;
                    continue;
                }

                // Every key other than "_name" must hold an object; for any other value,
                // beginObject throws IllegalStateException.
                in.beginObject();
                ProvinceModel provinceModel = new ProvinceModel();
                Map<String, String> cityMap = new HashMap<>();

                while (in.hasNext()){
                    String cityCode = in.nextName();
                    if(cityCode.equals("_name")){
                        //as name
                        if(in.peek().equals(JsonToken.NULL)){
                            in.nextNull();
                            continue;
                        }
                        String name = in.nextString();
                        provinceModel.name = name;
                        continue;
                    }

                    in.beginObject();

                    // Starts as the empty string, so a city whose object has no "_name", or a null
                    // one, is still stored with "" as its name.
                    String cityName = "";
                    while (in.hasNext()) {
                        String name = in.nextName();
                        if (name.equals("_name")) {
                            if(in.peek().equals(JsonToken.NULL)){
                               in.nextNull();
                               continue;
                            }
                            //as value
                            cityName = in.nextString();
                        }
                    }
                    // HashMap.put keeps the last value, so a repeated city code replaces the
                    // earlier entry; the same holds for provinces and countries.
                    cityMap.put(cityCode, cityName);

                    in.endObject();
                }
                provinceModel.cities = cityMap;
                provinceModelMap.put(provinceCode, provinceModel);

                in.endObject();
            }
            countryModel.provinces = provinceModelMap;
            countryModelMap.put(countryCode, countryModel);

            in.endObject();
        }
        countryConfigModel.countries = countryModelMap;

        // Closing the outer object after the loop checks that the input ended where expected;
        // JsonReader throws if the top-level object is not closed.
        in.endObject();

        return countryConfigModel;
    }
}
