package torrotix.app.com.wholesaletrader.caoogle.model;

import com.google.gson.annotations.SerializedName;

/**
 * Spinner and autocomplete entry for a model. The make id and make name come from Make's keys;
 * the title, the id and toString are the model's own name and "model_id".
 */
public class Model extends Make {

    @SerializedName("model_id")
    private String modelId;

    @SerializedName("model")
    private String carModel;

    public String getModelId() {
        return modelId;
    }

    @Override
    public String getTitle() {
        return carModel;
    }

    @Override
    public String getId() {
        return modelId;
    }

    /**
     * The autocomplete field shows this text when an entry is picked.
     */
    @Override
    public String toString() {
        return carModel;
    }
}
