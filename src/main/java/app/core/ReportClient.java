package app.core;

/**
 * The report client the ad tasks send through.
 */
public abstract class ReportClient extends BaseReportClient {
}
