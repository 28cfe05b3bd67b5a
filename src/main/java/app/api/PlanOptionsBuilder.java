package app.api;

/**
 * Builder of PlanOptions; it holds no values yet.
 */
public class PlanOptionsBuilder {
}
